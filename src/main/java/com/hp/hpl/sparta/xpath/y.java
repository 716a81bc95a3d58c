/*
 * Represents the text() step as one shared instance that reports a string value and passes itself
 * to a visitor.
 */
package com.hp.hpl.sparta.xpath;

/**
 * Step that selects text ("text()").
 */
public class y extends o
{

	static final y INSTANCE = new y();
	
	private y()
	{
		super();
	}

	public boolean isStringValue()
	{
		return true;
	}

	public void accept( ab visitor ) throws XPathException
	{
		visitor.visit( this );
	}

	public String toString()
	{
		return "text()";
	}

}
