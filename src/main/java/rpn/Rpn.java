/*
 * Main window of the calculator. It creates a Math_stack, a Parser bound to that stack, and the
 * visual proxies of both, stacking the stack display above the parser's input view in a vertical
 * split pane. It acts as the Menu_site that those views use to add and remove menus, handing every
 * menu call to a Menu_site.Implementation, which tracks each menu by the object that registered
 * it. Focus is sent back to the parser's view whenever the window activates or the stack view
 * gains focus or is resized, so keystrokes always land in the input.
 */
package rpn;

import com.holub.ui.Menu_site;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

public class  Rpn	extends javax.swing.JFrame
			implements Menu_site
    { 
	/**
	 * The stack is built with 512 and shared: the Parser changes it, and its own visual proxy
	 * displays it.
	 */
	private final Math_stack math_engine = new Math_stack(512);
	private final Parser          parser = new Parser( math_engine );
	JComponent parser_viewer;

        public void add_line_item( Object who, JMenuItem menu_item, String name )
	    { support.add_line_item( who, menu_item, name );
	    }
        public void add_menu( Object who, JMenu menu )
	    { support.add_menu( who, menu ); 
	    }
	/**
	 * Instance initializers run before the constructor body, so this helper already exists when
	 * the constructor calls add_menu().
	 */
	private final Menu_site.Implementation support 
	    = new Menu_site.Implementation(this);
        
	public Rpn()
	    {
		super( "RPN Calculator" );
		// Sets the position (200, 200) and a size of 200 by 325 pixels. The view swaps and
		// force_layout() in the parser's panel may adjust this size later.
		setBounds( 200, 200, 200, 325 );

	//----------------------------------------------------------------------
	//	Create the menu and various listeners.

		JMenu file_menu = com.holub.ui.Menu_site.Implementation.menu( "File" );

	        file_menu.add( com.holub.ui.Menu_site.Implementation.
			line_item( 	"Exit", new ActionListener()
					{ public void actionPerformed(ActionEvent e)
					      { System.exit(0); 
					      }
					}
				 )
			);

		JMenu help_menu = com.holub.ui.Menu_site.Implementation.menu( "Help" );

	        help_menu.add( com.holub.ui.Menu_site.Implementation.
			line_item( 	"About RPN Calculator", new ActionListener()
					{ public void actionPerformed(ActionEvent e)
					      { 
					      	JOptionPane.showMessageDialog
						    ( Rpn.this
						    , about_message
						    , "About RPN Calculator"
						    , JOptionPane.INFORMATION_MESSAGE
						    );
					      }
					}
				 )
			);
			
		// Both menus are registered with this window as owner, unlike the interface menus, which
		// are keyed to the parser's panel or its views.
		add_menu( this , file_menu );
		add_menu( this , help_menu );
		
		
	        //----------------------------------------------------------------------
		// Add a view to the model and create a tape.
		// To produce log output, run this through Java with 
		// -Dlog.file=<File_Name>

		Component view = math_engine.visual_proxy( "", false );
		// This is the first call on this Parser, so it returns the Viewer panel rather than null.
		parser_viewer  = parser.visual_proxy( "", false );
		// Clicking in the stack display would otherwise leave focus there. Sending it back means
		// typed keys keep reaching the calculator input.
		view.addFocusListener( new java.awt.event.FocusAdapter()
			{ public void focusGained(FocusEvent e)
			     { parser_viewer.requestFocus();
			     }
			});
		// Dragging the split divider resizes the stack view, and focus is restored to the input
		// afterwards as well.
		view.addComponentListener( new ComponentAdapter()
		    { public void componentResized( ComponentEvent e )
		        { parser_viewer.requestFocus();
			}
		    });

	        JSplitPane split_pane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		split_pane.setTopComponent   ( view );

		split_pane.setBottomComponent( parser_viewer );

		// Shown before the split pane is added, so the parser's view finds this window and
		// installs the tape as it is added, before any layout asks for its size. Shown before
		// focus is requested, because a component that isn't showing can't take focus.
		show();
		getContentPane().add( split_pane );
	        
		addWindowListener
		    ( new WindowAdapter()
			  {
			      public void windowActivated( WindowEvent e )
				  { parser_viewer.requestFocus();
				  }
			      // Closing the window ends the whole program, including any open help windows.
			      public void windowClosing( WindowEvent e )
				  { System.exit(0);
				  }
			  }
		    );

		parser_viewer.requestFocus();
	    }
        /**
         * Shown both by the Help menu's About item and, from main(), at startup.
         */
        private static final String[] about_message =
	    { "      RPN Calculator ver. 2.01. (c)2000 Pat Sample.", 
	      "",
	      "This application was downloaded from Pat Sample's web site:",
	      "",
	      "                <http://www.pat-sample.example>",
	      "",
	      "where you'll find information about Java-and-OO training",
	      "and other Java-related goodies. The .class files that",
	      "comprise this application may be distributed freely for",
	      "noncommercial purposes, provided that they are distributed",
	      "without modification.",
	      "",
	      "The source code for this application may not be redistributed.",
	      "Period.",
	      "\n",
	      "Usage: java [-Dlog.file=log_file_name] rpn.Rpn",
	      "\n",
	      "The log.file property specified with -D specifies a file in which",
	      "the adding-machine tape is stored as the calulator works. Omit",
	      "this switch if you do not want to log the tape output. The message",
	      "you're currently reading is suppressed on startupe when any",
	      "command-line argument is specified.",
	    };
        public void remove_my_menus( Object who )
	    {
		support.remove_my_menus( who );
	    }
        /**
         * The about dialog is shown only when no command-line arguments are given. It appears
         * after the window is built, and its null parent centres it on the screen.
         */
        public static void main(String[] args)
	    { 
		new Rpn();

		if( args.length <= 0 )
		    { JOptionPane.showMessageDialog
			  ( null                                        , 
			    about_message                               , 
			    "About RPN Calculator"                      ,
			    JOptionPane.INFORMATION_MESSAGE
			  );
		    }
	    }
    }
