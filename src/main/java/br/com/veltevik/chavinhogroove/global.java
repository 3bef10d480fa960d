package br.com.veltevik.chavinhogroove;

public class global {
	/**
	 * 1 after the options menu is built; 0 only while a context-menu selection is handled.
	 */
	public static int optionsMenuPick;
	
}
