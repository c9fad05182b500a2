/*
 * Turns typed lines into operations on a shared Math_stack and echoes each step to a tape-style
 * view. Parser owns the stack and the most_recent operand, and parse() is the single entry point:
 * it pushes any leading number, runs the trailing command, and writes the result through the
 * Viewer. The nested Viewer panel swaps between two Viewer_ui implementations (a tape and a
 * keypad), routes their action events back to parse(), and installs and removes menus on the
 * enclosing Menu_site as views change. visual_proxy() must be called before parse(), since parse()
 * writes through the Viewer it creates.
 */
package rpn;

import com.holub.ui.Scrollable_JTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;

/** Emulates and operates a calculator. The calculator keeps a stack of
 * values and performs standard math operations on them. Values are
 * pushed onto the stack with Parser.parse(), then operations are
 * performed by getting the operands from the top of the stack.
 */

class Parser implements com.holub.ui.User_interface
    {
	// The calculator is assumed to be tied to a viewer. The viewer
	// is supposed to provide feedback as calculations are being done.

	private Viewer my_ui = null;
	/**
	 * The operand stack, passed in by the constructor and shared with whoever created it; every
	 * command reads and replaces values at its top.
	 */
	private Math_stack stack = null;

	// Symbolic constants:

	private static final char	ADD	     = '+';
	private static final char 	SUBTRACT     = '-';
	private static final char 	MULTIPLY     = '*';
	private static final char 	DIVIDE       = '/';
	/**
	 * A line that ends in a space duplicates the top item, so "5 " pushes 5 and then duplicates
	 * it.
	 */
	private static final char 	DUPLICATE    = ' ';
	private static final char 	POW          = '^';
	private static final char	INVERT	     = '~';
	private static final char	SUBTOTAL     = '=';
	private static final char	CLEAR	     = 'c';
	private static final char	DROP	     = 'd';
	private static final char	HMS2DEC	     = 'm';
        private static final char   	QUIT          = 'q';
	private static final char	SQRT	     = 's';
	private static final char	TOTAL	     = 't';
	private static final char	SWAP	     = 'w';
	private static final char	HELP         = '?';

	// The most_recent variable holds the most recently entered number
	// or the most recent total. When a binary operation (or a swap) is
	// requested and the stack holds fewer than two items, the value in
	// most_recent is pushed onto the stack to supply the missing operand.

	private double most_recent = 0.0;
	private char   last_command = 0;

        /**************************************************************************
         * @param stack the stack the calculator operates on
         */
        public Parser( Math_stack stack )
	    { this.stack = stack;
	    }
        /**
         * Shown by popup_help() in a scrolling, read-only window.
         */
        private static final String[] usage_text =
	    { "THIS WINDOW WILL REMAIN VISIBLE UNTIL YOU CLOSE IT. YOU MAY USE",
	      "        THE CALCULATOR WHILE THE WINDOW IS DISPLAYED",
	      "",
	      "This application was downloaded from Pat Sample's web site:",
	      "",
	      "                <http://www.pat-sample.example>",
	      "",
	      "where you'll find information about Java-and-OO training",
	      "and other java-related goodies. The .class files that",
	      "comprise this application may be distributed freely for",
	      "noncommercial purposes, provided that they are distributed",
	      "without modification.",
	      "",
	      "The \"good\" interface simulates a tape-style adding machine.",
	      "The tape appears on the screen, and can also be written to a file",
	      "if you specify -Dlog.file=name on the VM command line.",
	      "",
	      "Recognized commands are:",
	      "                          TOS   is the item at top of stack",
	      "                          TOS-1 is the item below that.)",
	      "",
	      "<number> A  line containing only a number causes that number",
	      "         to be pushed.",
	      "<space>  Push duplicate of the top-of-stack item",
	      "<blank>  (blank line) same as t.",
	      "<enter>  If the last thing you did was enter a number, works like a push",
	      "         If the last thing you did was an operation, works like a total",
	      "+  Add           Replace TOS with TOS-1 + TOS",
	      "-  Subtract      Replace TOS with TOS-1 - TOS",
	      "*  Multiply      Replace TOS with TOS-1 * TOS",
	      "/  Divide        Replace TOS with TOS-1 / TOS",
	      "^  Power         Replace TOS with TOS-1 to the power of TOS",
	      "~  Invert        Change sign of TOS item",
	      "=  Subtotal      Print current TOS on tape",
	      "c  Clear         clear stack and push 0.",
	      "d  Drop          Delete TOS item",
	      "m  Time          Replace time at TOS (HH.MMSS) with decimal (HH.xxx).",
	      "q  Quit          Terminate the program",
	      "s  Square root   Replace TOS with  square root of TOS",
	      "t  Total         copy total to tape and clipboard, then clear stack",
	      "w  Swap          Swap top two stack items",
	      "?  Help          Display this message",
	      "",
	      "In general, a tape-style calculator works like an HP-style RPN",
	      "calculator. However, certain behavior will be surprising to",
	      "users of HP RPN calculators. In particular, when",
	      "the stack doesn't contain sufficient operands for a given operation,",
	      "the most-recently pushed number or the most-recent total is used,",
	      "for the second operand. If the stack is empty and a binary operation,",
	      "is requested 0 is used for the first operand and the most-recently-pushed",
	      "number or most recent total is used for the second operand.)",
	      "For example, in an HP RPN calculator, you could add a number",
	      "to itself three times with 123<Enter><Enter><Enter>+++. This will work,",
	      "however a tape-calculator-style operation (123+++) will do the same thing.",
	      "Hitting the total key (Enter) twice sets the value of the",
	      "\"most-recently-used number\" to zero.",
	    };

	/**********************************************************************
         * Processes one line of user input. A leading number is pushed
	 * onto the stack; if the line ends in a command character, that
	 * command is then executed. An empty line is treated as a total.
	 */

	public void parse( String input )
	    {
		// Lowercasing lets upper-case command letters such as "T" or "W" match the lowercase
		// constants below.
		input = input.toLowerCase();

		// A blank line becomes a total. Pressing Enter twice on an empty input therefore totals
		// the 0 left on the stack, which sets most_recent to zero.
		if( input.length() == 0 )
		    input = "t";

		char last_char = input.charAt( input.length() - 1 );
		    
		// Any trailing character other than a digit or '.' is taken as a command, so "12+" is the
		// number 12 followed by an add, while "12" or "12." is a plain push.
		boolean is_operation = (last_char != '.' && 
		                        ! Character.isDigit( last_char ));
		// These commands need two stack items. Swap is included so that a lone value can be
		// swapped with most_recent.
		boolean needs_second_operand = last_char == ADD
		                               ||  last_char == SUBTRACT
		                               ||  last_char == MULTIPLY
		                               ||  last_char == DIVIDE
		                               ||  last_char == POW
					       ||  last_char == SWAP;

		// Parsing starts at position 0 and stops at the first character that cannot be part of a
		// number, so "12+" yields 12. A line with no leading number, such as "+", yields null.
		Number  input_num = NumberFormat.getInstance().parse( 
		                                        input, new ParsePosition(0)
						        );

		// Seeding an empty stack with 0 supplies the first operand when a binary command arrives
		// with nothing stacked, as the help text describes.
		if( stack.empty() )
		    stack.push( 0.0 ) ;

		if( input_num != null )
		    {
			stack.push( input_num.doubleValue() );
			// The number goes to the tape first. The " push\n" suffix, and the newline that ends
			// it, is added only when no command follows, because a command writes its own label
			// and newline below.
			my_ui.write( input_num.doubleValue() );
			if( !is_operation )
			    my_ui.write( " push\n" );
		    }

		if( is_operation )
		    {
			// Example: after a total the stack is empty, so the code above pushes 0. A line of "+"
			// then pushes most_recent (say 7), giving 0 and 7, and the add leaves 7. A later "+"
			// with only 7 on the stack pushes 7 again, which is why 123+++ keeps adding 123.
			if( needs_second_operand 
			&&  stack.has() < 2 
			)
			    {
				stack.push( most_recent );
				my_ui.write( most_recent );
			    }

			// Each case calls the stack operation and writes a short label to the same tape line.
			// A command character that matches no case changes nothing but still ends the tape
			// line.
			switch( last_char )
			    {
				case DUPLICATE 	: stack.duplicate();
						  my_ui.write( " dup ");
						  break;

				case ADD	: stack.add();
						  my_ui.write( " +   ");
						  break;

				case SUBTRACT	: stack.subtract();
						  my_ui.write( " -   ");
						  break;

				case MULTIPLY	: stack.multiply();
						  my_ui.write( " *   ");
						  break;

				case DIVIDE	: stack.divide();
						  my_ui.write( " /   ");
						  break;

				case POW	: stack.pow();
						  my_ui.write( " pow ");
						  break;
						  
				case CLEAR      : stack.clear();
				                  my_ui.write( " clr ");
						  break;

				case DROP       : stack.pop();
						  my_ui.write( " drop");
						  break;

				case QUIT       : System.exit(0);
				                  my_ui.write( " exit");
						  break;

				case SUBTOTAL	: my_ui.write(stack.peek());
						  my_ui.write( " S   ");
				                  break;

				case HMS2DEC    : stack.convert_hms_to_decimal();
						  my_ui.write( " hms ");
				                  break;

				// A total records the top value as most_recent and copies it to the system
				// clipboard before clearing. The final check below then leaves a single 0 on the
				// stack.
				case TOTAL      : my_ui.write(stack.peek());
						  my_ui.write( " =   ");
				                  most_recent = stack.peek();
				                  send_to_clipboard( most_recent );
				                  stack.clear();
						  break;
						  
				case SQRT	: stack.sqrt();
						  my_ui.write( " sqrt");
				                  break;

				case SWAP	: stack.swap();
						  my_ui.write( " swap");
				                  break;

				case HELP	: popup_help();
				                  break;

				case INVERT	: stack.invert();
						  my_ui.write( " neg ");
				                  break;

			    }
		        // Ends the tape line. The tape holds partial text until a newline arrives.
		        my_ui.write( "\n" );
		    }

		// most_recent is updated only after the command has run, so the operand-filling step above
		// saw the previous value. The next line then sees this number.
		if( input_num != null )
		    most_recent  = input_num.doubleValue();

		//  (Make sure there's always something on the stack.)

		if( stack.empty() )
		    stack.push( 0.0 ) ;
 	    }

        /**
         * Opens a new help window on each call. DISPOSE_ON_CLOSE closes only that window and
         * leaves the calculator running.
         */
        public void popup_help()
	    { 
		JFrame frame = new JFrame( "RPN Calculator Help" );
		frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		Scrollable_JTextArea text = new Scrollable_JTextArea(usage_text,true);
		text.getTextArea().setEditable( false );
		frame.getContentPane().add( text );
		frame.pack();
		frame.show(); 
	    }
        /**
         * StringSelection is passed both as the clipboard contents and as its owner, so no
         * separate owner object is needed.
         */
        private void send_to_clipboard( double d )
	    {  StringSelection t = new StringSelection( String.valueOf( d ) );
	       Toolkit.getDefaultToolkit().getSystemClipboard().
               setContents (t, t);
	    }
        /**
         * Builds the Viewer only on the first call and returns null on any later call, so one
         * Parser drives at most one view.
         */
        public JComponent visual_proxy(String initial_directory, boolean edit){
	    if( my_ui != null )
		return null;

	    my_ui = new Viewer( this );
	    return my_ui;
	    }


//----------------------------------------------------------------------
//	RPN specific, user-interface implementation classes.

	/** Used with the Viewer class to represent the various
	 * RPN user interfaces available.
	 */

	private interface Viewer_ui 
	    {
		/**
		 * Every view must accept a listener for typed lines, take focus, and accept both numeric
		 * and text output for the tape.
		 */
		public void addActionListener( ActionListener l );
		public void requestFocus();
		public void write( double data );
		public void write( String  data );
	    }

        /**
         * Panel that holds whichever Viewer_ui is current and forwards Parser's writes and focus
         * requests to it.
         */
        static class Viewer extends javax.swing.JPanel
	    {
		final Parser    parser     ;
		com.holub.ui.Menu_site menu_site = null;
	       	private Viewer_ui view = null;
		
		/**
		 * Forwards the command string of each action event from the current view, which is the
		 * line the user entered, to parse().
		 */
		private final ActionListener mediator = new ActionListener()
		    { public void actionPerformed( ActionEvent e )
			  { parser.parse(e.getActionCommand());
			  }
		    };
		private int direction = 1;
		
		// Toggled between 1 and -1 by force_layout(), which uses it
		// to alternately grow and shrink the top-level window.
		
	       public Viewer( Parser parser ) 
		   { this.parser = parser;
		     // When the panel joins a window hierarchy, it looks once for an enclosing Menu_site
		     // and installs the tape view. The null check keeps later re-parenting from repeating
		     // this.
		     addAncestorListener( new com.holub.ui.AncestorAdapter()
			 { public void ancestorAdded(AncestorEvent e)
			       { if( menu_site == null )
				     { 
					 menu_site = (com.holub.ui.Menu_site)
					 SwingUtilities.getAncestorOfClass
					     ( com.holub.ui.Menu_site.class, Viewer.this );
					 use_tape();
				     }
			       }
			 });
		     setLayout( new BorderLayout() );
		   }
		/**
		 * make_menu() does nothing if no Menu_site has been found by this point.
		 */
		public void addNotify()		// called after constructor
		    { super.addNotify();
		      make_menu();
		    }
		/**
		 * Stores the command character as the item's name. menu_handler passes that name to
		 * parse(), so choosing "Swap" acts like typing "w".
		 */
		private final void add_menu_item( JMenu parent, char cmd, String item )
		    {	JMenuItem menu_item = com.holub.ui.Menu_site.Implementation.line_item( item, menu_handler );
			menu_item.setName( String.valueOf( cmd ) );  // the handler parses the name as a command
			parent.add( menu_item );
		    }
		/**
		 * Stretches the current view to fill the panel. This assumes a view has already been
		 * installed.
		 */
		public void doLayout()
		    { super.doLayout();
		      ((JComponent) view).setSize( getSize() );
		    }
		/**
		 * Finds the outermost container by walking getParent() until null. It then hides it,
		 * changes its height by one pixel and shows it again, which makes the window lay out again
		 * after a view swap. Flipping direction makes alternate calls grow and shrink, so repeated
		 * swaps do not drift the window size.
		 */
		private final void force_layout()
		    {	// Call to force the top-level container to renegotiate
			// layout and size.

			Component first = null;
			Component top   = this;
			
			while( top != null )
			    {
				first = top;
				top   = first.getParent();
			    }
			first.setVisible(false);
			
			Dimension size = first.getSize();
			size.height += direction;
			first.setSize( size );
			first.setVisible(true);
			direction = - direction;
		    }
		/**
		 * Both size hints come from the current view's preferred size, so the panel is sized to
		 * whichever interface is showing.
		 */
		public Dimension getMinimumSize()
		    { 
			return ((JComponent) view).getPreferredSize();
		    }
		public Dimension getPreferredSize()
		    {
			return ((JComponent) view).getPreferredSize();
		    }
		/**
		 * The Interface menu is registered under this panel, so removeNotify() takes it away
		 * together with the panel.
		 */
		public void make_menu()
		    { 
			if( menu_site != null )
			    {	JMenu user_interface_menu = 
			    	    com.holub.ui.Menu_site.Implementation.
				    menu( "Interface" );

				user_interface_menu.add( 
				    com.holub.ui.Menu_site.Implementation.line_item( "Good", 
					new ActionListener()
					{ public void actionPerformed(ActionEvent e)
					     { use_tape();
					     }
					}
				    ) );

				user_interface_menu.add( 
				    com.holub.ui.Menu_site.Implementation.line_item( "Bad",
					new ActionListener()
					{ public void actionPerformed(ActionEvent e)
					     { use_keypad();
					     }
					} 
					)
				    );

				menu_site.add_menu( this, user_interface_menu );
			    }
		    }
		/**
		 * Removes only the menus registered under this panel. Menus registered under the current
		 * view are removed when that view is replaced.
		 */
		public void removeNotify()
		    { 	super.removeNotify();
			if( menu_site != null )
			    menu_site.remove_my_menus( this );
		    }
		
		/**
		 * Returns false, and changes nothing, when a view of the requested class is already
		 * showing. Otherwise it removes the old view and the menus it owns, creates the new one
		 * through its no-argument constructor, wires it to mediator and makes it current.
		 * Reflection failures are rethrown as Error.
		 */
		private boolean replaced_view_with( Class sub_view_type )
		    {	
			try
			    { 
				if( view != null )
				    { if( view.getClass() == sub_view_type )
					  return false;
				      remove((JComponent) view);
				      if( menu_site != null )
					  menu_site.remove_my_menus( view );
				    }
				    
				    Viewer_ui new_view = (Viewer_ui)sub_view_type.newInstance();
				    new_view.addActionListener( mediator );
				    view = new_view;
				    add( (JComponent) new_view, BorderLayout.CENTER );
				    ((JComponent) view).requestFocus();
				    return true;
			    }
			
			catch( InstantiationException e  )
			    { throw new Error
				  ( "Internal Parser.java (1): Can't instantiate "
				  + sub_view_type.getName()
				  );
			    }
			    
			catch( IllegalAccessException e  )
			    { throw new Error
				  ( "Internal Parser.java (2): Can't access "
				  + sub_view_type.getName()
				  );
			    }
		    }
		public void requestFocus()
		    { view.requestFocus();
		    }
		/**
		 * Menu items built by add_menu_item() carry a command character as their name. Parsing
		 * that name runs the command exactly as if it had been typed.
		 */
		private final ActionListener menu_handler = new ActionListener()
		    { public void actionPerformed( ActionEvent e )
			    { JMenuItem source = (JMenuItem) e.getSource();
			      parser.parse( source.getName() ); 
			    }
		    };
		/**
		 * The Advanced menu is registered under the new view, not the panel, so
		 * replaced_view_with() removes it when another view takes over. It is built only when the
		 * view actually changed, so choosing "Bad" twice does not add a second menu.
		 */
		final void use_keypad()
		    { 
			if( replaced_view_with( Keypad_viewer.class ) )
			    { if( menu_site != null )
				  {	JMenu advanced_menu = 
					    com.holub.ui.Menu_site.Implementation.
					    menu( "Advanced" );


					add_menu_item( advanced_menu, POW, "Raise TOS-1 to the power of TOS" );
					add_menu_item( advanced_menu, HMS2DEC, "HH.MMSS->HH.decimal_minutes" );
					add_menu_item( advanced_menu, INVERT, "Change sign" );
					add_menu_item( advanced_menu, SQRT,  "Square Root" );
					add_menu_item( advanced_menu, CLEAR,  "Clear Stack" );
					add_menu_item( advanced_menu, DROP, 	"Drop" );
					add_menu_item( advanced_menu, SWAP,  "Swap" );
					menu_site.add_menu( this.view, advanced_menu );
				  }
				force_layout();
			    }
		    }
		/**
		 * As with the keypad, the help item is owned by the new view, so switching interfaces
		 * removes it.
		 */
		final void use_tape()
		    { 
			if( replaced_view_with( Tape_viewer.class ) )
			    { if( menu_site != null )
				  {	JMenuItem help_item = 
					    com.holub.ui.Menu_site.Implementation.
					    line_item( "User-Interface Help", new ActionListener ()
					    { public void actionPerformed(ActionEvent e)
						{ parser.popup_help();
						}
					   } );
						    
					menu_site.add_line_item( this.view, help_item, "Help" );
				  }
				force_layout();
			    }
		    }
        	/**
        	 * Both write methods go to the current view. This is the path Parser uses to put
        	 * output on the screen.
        	 */
        	public void write( double data )
		    { view.write( data );
		    }
		public void write( String data )
		    { view.write( data );
		    }
	    }

        /**
         * Keypad view. Its write methods discard their data, so with this interface no tape output
         * is shown.
         */
        private static class Keypad_viewer extends Calculator_keypad
	    implements Viewer_ui
	    {
	       Keypad_viewer()
		   {
		   }
		public void write( double data )
		    {
		    }
		public void write( String data )
		    {
		    }
	    }

        /**
         * Tape already supplies addActionListener, requestFocus and both write methods, so this
         * class only adds the Viewer_ui type and the no-argument constructor that
         * replaced_view_with() needs.
         */
        private static class Tape_viewer extends Tape
	    implements Viewer_ui
	    {

	       Tape_viewer()
		   {
		   }
	    }
    }
