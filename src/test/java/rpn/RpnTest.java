/*
 * Runs the calculator's jobs through a live Rpn window. Keystrokes go into the tape's input field,
 * and menu items and keypad buttons are clicked. Results are read back from the tape text, the
 * stack view's model, the system clipboard and the log file. Every action runs through
 * invokeAndWait, so it has finished on the event thread before any assertion reads a component.
 */
package rpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The calculator's jobs, driven through a whole Rpn window as a user drives it: keys typed
 *  into the tape, menu items and keypad buttons clicked, and the results read off the tape,
 *  the stack view, the clipboard and the log. Needs a display (run under Xvfb).
 */
public class RpnTest
    {
	private Rpn rpn;

	@Before public void start()
	    { rpn = new Rpn();
	    }
	/**
	 * Disposes help windows as well, so a later test that counts showing frames sees only its own.
	 */
	@After public void stop()
	    { for( Frame frame : Frame.getFrames() )
		  frame.dispose();
	    }

	@Test public void starts_with_its_menus_the_stack_view_and_the_tape()
	    { assertEquals( Arrays.asList( "File", "Help", "Interface" ), menu_names() );
	      assertEquals( Arrays.asList( "Exit" ), items( "File" ) );
	      assertEquals( Arrays.asList( "About RPN Calculator", "User-Interface Help" ), items( "Help" ) );
	      assertEquals( Arrays.asList( "Good", "Bad" ), items( "Interface" ) );
	      JSplitPane split_pane = find( rpn, JSplitPane.class );
	      assertNotNull( find( (Container) split_pane.getTopComponent(), JList.class ) );
	      assertNotNull( find( (Container) split_pane.getBottomComponent(), Tape.class ) );
	    }

	@Test public void tape_lines_align_their_decimal_points_and_labels() throws Exception
	    { type( "1234.5\n", "3+", "c", "1~", "s", "=" );
	      assertEquals( Arrays.asList( "      1,234.50   push"
					 , "          3.00   +   "
					 , "                 clr "
					 , "          1.00   neg "
					 , "                 sqrt"
					 , "        NaN      S   " ),
			    tape() );
	    }

	@Test public void a_binary_command_uses_the_most_recent_number_when_operands_are_short()
	    throws Exception
	    { type( "123+" );
	      assertEquals( "123.00", stack().get(0) );
	      type( "+" );
	      assertEquals( "246.00", stack().get(0) );
	      type( "+" );
	      assertEquals( "369.00", stack().get(0) );
	      type( "c", "7-" );
	      assertEquals( Arrays.asList( "-7.00" ), stack() );
	    }

	@Test public void one_operand_and_stack_commands_change_the_stack_view() throws Exception
	    { type( "9\n", " " );
	      assertEquals( Arrays.asList( "9.00", "9.00", "0.00" ), stack() );
	      type( "s" );
	      assertEquals( Arrays.asList( "3.00", "9.00", "0.00" ), stack() );
	      type( "~" );
	      assertEquals( Arrays.asList( "-3.00", "9.00", "0.00" ), stack() );
	      type( "w" );
	      assertEquals( Arrays.asList( "9.00", "-3.00", "0.00" ), stack() );
	      // 1.3 read as HH.MMSS is 1 h 30 m, which becomes 1.5 hours.
	      type( "d", "1.3m" );
	      assertEquals( Arrays.asList( "1.50", "-3.00", "0.00" ), stack() );
	      type( "c" );
	      assertEquals( Arrays.asList( "0.00" ), stack() );
	    }

	@Test public void subtotal_prints_and_total_goes_to_tape_and_clipboard_then_is_reused()
	    throws Exception
	    { type( "1234.5\n", "=", "t" );
	      assertEquals( Arrays.asList( "      1,234.50   push"
					 , "      1,234.50   S   "
					 , "      1,234.50   =   " ),
			    tape() );
	      assertEquals( "1234.5", Toolkit.getDefaultToolkit().getSystemClipboard()
					  .getData( DataFlavor.stringFlavor ) );
	      assertEquals( Arrays.asList( "0.00" ), stack() );
	      // The next + picks up the total as its operand.
	      type( "+" );
	      assertEquals( "1,234.50", stack().get(0) );
	      type( "\n" );				// Enter on an empty line totals too
	      assertEquals( "      1,234.50   =   ", tape().get( 4 ) );
	      assertEquals( Arrays.asList( "0.00" ), stack() );
	    }

	@Test public void question_mark_and_the_help_menu_open_the_help_window() throws Exception
	    { type( "?" );
	      click( "Help", "User-Interface Help" );
	      int help_windows = 0;
	      // Counts only frames that are on screen, because frames disposed by earlier tests can
	      // still be listed by getFrames.
	      for( Frame frame : Frame.getFrames() )
		  if( frame.isShowing() && frame.getTitle().equals( "RPN Calculator Help" ) )
		      { ++help_windows;
			assertTrue( find( frame, JTextPane.class ).getText().contains( "w  Swap" ) );
		      }
	      assertEquals( 2, help_windows );
	    }

	@Test public void every_tape_line_goes_to_the_log_file() throws Exception
	    { type( "42\n" );
	      // The test run must set the log.file property. Log appends to the file, so its last line
	      // is the one this test just wrote.
	      List<String> log = Files.readAllLines( Paths.get( System.getProperty( "log.file" ) ) );
	      assertEquals( "         42.00   push", log.get( log.size() - 1 ) );
	    }

	@Test public void the_bad_interface_is_a_keypad_with_an_advanced_menu() throws Exception
	    { click( "Interface", "Bad" );
	      // Choosing Bad adds an Advanced menu and takes User-Interface Help out of the Help menu.
	      assertEquals( Arrays.asList( "File", "Help", "Interface", "Advanced" ), menu_names() );
	      assertEquals( Arrays.asList( "About RPN Calculator" ), items( "Help" ) );

	      Calculator_keypad keypad = find( rpn, Calculator_keypad.class );
	      // 7, . and 5 build 7.5, and Enter sends it. Then 2 and * send 2*, so the stack holds 7.5
	      // × 2 = 15.
	      for( String key : new String[]{ "7", ".", "5", "Enter", "2", "*" } )
		  press( keypad, key );
	      assertEquals( Arrays.asList( "15.00", "0.00" ), stack() );
	      click( "Advanced", "Square Root" );
	      click( "Advanced", "Swap" );
	      // The square root of 15 is 3.87298..., which the #,##0.00## format shows as 3.873. Swap
	      // then brings the 0.00 up.
	      assertEquals( Arrays.asList( "0.00", "3.873" ), stack() );

	      click( "Interface", "Good" );
	      assertEquals( Arrays.asList( "File", "Help", "Interface" ), menu_names() );
	      assertEquals( Arrays.asList( "About RPN Calculator", "User-Interface Help" ), items( "Help" ) );
	      // Back on Good, the keypad no longer shows, and the tape holds only the line typed after
	      // the switch.
	      assertFalse( keypad.isShowing() );
	      type( "1\n" );
	      assertEquals( Arrays.asList( "          1.00   push" ), tape() );
	    }

	//----------------------------------------------------------------------
	// Keys are typed into the tape's input field as the keyboard would: each
	// character goes into the field, and \n is Enter.

	private void type( String... lines ) throws Exception
	    { Tape tape = find( rpn, Tape.class );
	      // replaceSelection inserts each character at the caret as a keystroke would. \n is
	      // posted as the field's action event rather than inserted as text.
	      for( String line : lines )
		  for( char c : line.toCharArray() )
		      SwingUtilities.invokeAndWait( () ->
			  { if( c == '\n' )
				tape.input.postActionEvent();
			    else
				tape.input.replaceSelection( String.valueOf( c ) );
			  } );
	    }
	/**
	 * Clicks, on the event thread, every button whose text equals key.
	 */
	private void press( Container keypad, String key ) throws Exception
	    { for( AbstractButton button : find_all( keypad, AbstractButton.class ) )
		  if( button.getText().equals( key ) )
		      SwingUtilities.invokeAndWait( button::doClick );
	    }
	/**
	 * Looks the menu up by name at each call, so menus added or removed by an interface switch are
	 * found as they are now.
	 */
	private void click( String menu, String item ) throws Exception
	    { for( Component c : menu( menu ).getMenuComponents() )
		  if( ((JMenuItem) c).getText().equals( item ) )
		      SwingUtilities.invokeAndWait( ((JMenuItem) c)::doClick );
	    }
	private List<String> tape()
	    { String text = find( find( rpn, Tape.class ), JTextPane.class ).getText();
	      // split drops trailing empty strings, so a final newline adds no blank entry.
	      return Arrays.asList( text.split( "\n" ) );
	    }
	/** The stack view's lines, top of stack first. */
	private List<String> stack()
	    { ListModel<?> model = find( rpn, JList.class ).getModel();
	      List<String> items = new ArrayList<>();
	      for( int i = 0; i < model.getSize(); ++i )
		  items.add( (String) model.getElementAt(i) );
	      return items;
	    }
	private List<String> menu_names()
	    { List<String> names = new ArrayList<>();
	      for( int i = 0; i < rpn.getJMenuBar().getMenuCount(); ++i )
		  names.add( rpn.getJMenuBar().getMenu(i).getText() );
	      return names;
	    }
	private JMenu menu( String name )
	    { for( int i = 0; i < rpn.getJMenuBar().getMenuCount(); ++i )
		  if( rpn.getJMenuBar().getMenu(i).getText().equals( name ) )
		      return rpn.getJMenuBar().getMenu(i);
	      return null;
	    }
	private List<String> items( String menu_name )
	    { List<String> names = new ArrayList<>();
	      for( Component c : menu( menu_name ).getMenuComponents() )
		  names.add( ((JMenuItem) c).getText() );
	      return names;
	    }
	/**
	 * Returns the first match in find_all's pre-order walk, or null if there is none.
	 */
	private static <T> T find( Container in, Class<T> type )
	    { List<T> all = find_all( in, type );
	      return all.isEmpty() ? null : all.get(0);
	    }
	/**
	 * Descends into every container, matches included, so a component is listed before the ones
	 * nested inside it.
	 */
	private static <T> List<T> find_all( Container in, Class<T> type )
	    { List<T> found = new ArrayList<>();
	      for( Component c : in.getComponents() )
		  { if( type.isInstance( c ) )
			found.add( type.cast( c ) );
		    if( c instanceof Container )
			found.addAll( find_all( (Container) c, type ) );
		  }
	      return found;
	    }
    }
