package com.hp.hpl.sparta.xpath;

/**
 * Base class for predicates whose text() is compared against a value.
 */
public abstract class u extends k
{
	private final String value_;

	u( String value )
	{
		super();
		this.value_ = value;
	}
		
	/**
	 * Returns a textual representation of the predicate using the given
	 * comparison operator.
	 */
	protected String a( String operator )
	{
		// The value goes between single quotes unchanged, e.g. operator "=" with value abc gives
		// [text()='abc'].
		return
			new StringBuffer()
				.append( "[text()" )
				.append( operator )
				.append( "'" ).append( value_ ).append( "']")
				.toString();
	}

	/**
	 * Returns the String with which the text content is compared.
	 */
	public String getValue()
	{
		return value_;
	}

}
