// Replaces part of the com.holub library, which no registry serves. Written from its callers in
// package rpn: only the members they use.
package com.holub.ui;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** A window whose menu bar other objects add menus and line items to. Each addition is made on
 *  behalf of an owner, and remove_my_menus takes away all that owner added.
 */
public interface Menu_site
    {
	public void add_menu( Object who, JMenu menu );
	public void add_line_item( Object who, JMenuItem item, String menu_name );
	public void remove_my_menus( Object who );

	/** Does the work of a Menu_site on a frame's menu bar. A frame implements
	 *  Menu_site by delegating to one of these.
	 */
	public static class Implementation implements Menu_site
	    {
		private final JMenuBar bar = new JMenuBar();
		private final Map<Object, List<JComponent>> added = new IdentityHashMap<>();

		public Implementation( JFrame frame )
		    { frame.setJMenuBar( bar );
		    }
		public void add_menu( Object who, JMenu menu )
		    { bar.add( menu );
		      added_by( who ).add( menu );
		      bar.revalidate();
		    }
		public void add_line_item( Object who, JMenuItem item, String menu_name )
		    { for( int i = 0; i < bar.getMenuCount(); ++i )
			  if( bar.getMenu(i).getText().equals( menu_name ) )
			      { bar.getMenu(i).add( item );
				added_by( who ).add( item );
			      }
		    }
		public void remove_my_menus( Object who )
		    { List<JComponent> mine = added.remove( who );
		      if( mine == null )
			  return;
		      for( JComponent component : mine )
			  { Container parent = component.getParent();
			    if( parent != null )
				parent.remove( component );
			  }
		      bar.revalidate();
		      bar.repaint();
		    }
		private List<JComponent> added_by( Object who )
		    { return added.computeIfAbsent( who, key -> new ArrayList<>() );
		    }
		public static JMenu menu( String name )
		    { return new JMenu( name );
		    }
		public static JMenuItem line_item( String name, ActionListener listener )
		    { JMenuItem item = new JMenuItem( name );
		      item.addActionListener( listener );
		      return item;
		    }
	    }
    }
