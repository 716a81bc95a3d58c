package com.hp.hpl.sparta.xpath;

/**
 * Predicate that requires a result to have text ("[text()]").
 */
public class w extends k
{

	/**
	 * Single shared instance; the private constructor prevents creating others.
	 */
	static final w INSTANCE = new w();
	
	private w()
	{
		super();
	}

	public void accept( l visitor ) throws XPathException
	{
		visitor.visit( this );
	}

	public String toString()
	{
		return "[text()]";
	}
}
