/*
 * Holds the server base address as a public, reassignable static string.
 */
package com.alvoto;

public class HelpStatic {

	public static String server = "http://wad-server.example";
	
	
}
