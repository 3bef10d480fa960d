package br.com.veltevik.chavinhogroove;

public class global {
	/**
	 * 1 after the options menu is built; 0 after any selection.
	 */
	public static int x;
	
}
