/*
 * Represents the parent step ".." as one shared instance that reports no string value and passes
 * itself to a visitor.
 */
package com.hp.hpl.sparta.xpath;

/**
 * Step that selects the parent node ("..").
 */
public class q extends o
{
	static final q INSTANCE = new q();

	private q()
	{
		super();
	}

	public boolean isStringValue()
	{
		return false;
	}

	public void accept( ab visitor ) throws XPathException
	{
		visitor.visit( this );
	}

	public String toString()
	{
		return "..";
	}
}
