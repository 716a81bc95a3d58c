/*
 * Represents the current-node step "." as one shared instance, reporting no string value and
 * passing itself to visitors.
 */
package com.hp.hpl.sparta.xpath;

/**
 * Step that selects the current node (".").
 */
public class z extends o
{
	static final z INSTANCE = new z();

	private z()
	{
		super();
	}
	
	public boolean isStringValue()
	{
		return false;
	}

	public void accept( ab visitor )
	{
		visitor.visit( this );
	}

	public String toString()
	{
		return ".";
	}
}
