package com.hp.hpl.sparta.xpath;

/**
 * Predicate that keeps only the entry at the given position.
 */
public class r extends k
{
	private final int position_;

	/**
	 * Constructs a new position predicate for the given entry position.
	 */
	public r( int position )
	{
		super();
		this.position_ = position;
	}

	public void accept( l visitor ) throws XPathException
	{
		visitor.visit( this );
	}
	
	/**
	 * Returns the position of the entry that remains after this filter
	 * has been applied.
	 */
	public int getPosition()
	{
		return position_;
	}

	public String toString()
	{
		return new StringBuffer().append( "[").append( position_ ).append( "]" ).toString();
	}

}
