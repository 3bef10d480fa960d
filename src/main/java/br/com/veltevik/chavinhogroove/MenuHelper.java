/*
 * Supplies the options menu for the main screen. build adds five entries with item IDs 0 to 4, and
 * onMenuItemSelected maps those same IDs to web addresses that it opens with an ACTION_VIEW
 * intent.
 */
package br.com.veltevik.chavinhogroove;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

	public class MenuHelper {
	    public static void build(Menu menu) {
	    	
	        // The second argument is the item ID that the switch in onMenuItemSelected matches, so
	        // the IDs here and the cases there must stay in step.
	        menu.add(Menu.NONE,0,Menu.NONE,"Blog Parceiro")
	        	.setIcon(R.drawable.vizinhanca);
	        
	        menu.add(Menu.NONE,1,Menu.NONE,"F\u00f3rum Parceiro")
	            .setIcon(R.drawable.forumch30);
	        
	        menu.add(Menu.NONE,2,Menu.NONE,"Loja Parceira")
			.setIcon(R.drawable.punch30);
	        
	        menu.add(Menu.NONE,3,Menu.NONE,"Podcast Parceiro")
			.setIcon(R.drawable.chavocast30);
	        
	        menu.add(Menu.NONE,4,Menu.NONE,"Nosso Est\u00fadio")
			.setIcon(R.drawable.bloo);
	        
	    }

	    public static boolean onMenuItemSelected(int featureId, MenuItem item, Context context) {
		    // Sets a shared static flag on every selection, before the ID is checked.
		    global.optionsMenuPick = 1;
	        switch(item.getItemId()) {
	        case 0:
		        Uri uri = Uri.parse("http://partner-blog.example");
		        // Starts the view through the given context. If no installed app handles
		        // ACTION_VIEW for the address, startActivity throws ActivityNotFoundException.
		        context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
		        break;
	        case 1:
	            uri = Uri.parse("http://partner-forum.example");
	            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
	            break;
	        case 2:
	            uri = Uri.parse("http://partner-shop.example/");
	            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
	            break;
	        case 3:
	            uri = Uri.parse("http://partner-shop.example/blog/?cat=4");
	            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
	            break;
	        case 4:
	            uri = Uri.parse("http://studio.example");
	            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
	            break;
	        }
	        // Returns true even for an ID outside 0 to 4, which then opens nothing.
	        return true;
	    }
	}
