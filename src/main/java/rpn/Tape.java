package rpn;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// This class presents a simulation of a tape-style adding machine.
// Lines typed into the input field are passed to the registered
// ActionListeners, and text sent to write() is shown on the tape
// (and written to the log) one line at a time.

public class Tape extends javax.swing.JPanel 
    { 
	// As the user types values, they appear in this bottom (input
	// text-box) part of the window.
	//
	// Text written to the tape appears in the upper part of the
	// window (output text-box part).

	final JTextField  input = new JTextField( new Model(this), "", 128 );
	private final com.holub.ui.Scrollable_JTextArea output 
	    = new com.holub.ui.Scrollable_JTextArea(true);

		// Text written to output is only written to the screen (and
	        // thus added as log_file entries) when a newline is written.
		// Put the accumulating line in this buffer.

	private final StringBuffer buffer = new StringBuffer();

		// The line is shown in the colour of its first piece, so a
		// line that starts with a negative number is red.

	private Color line_color = Color.black;
	
	// Each completed tape line is also written to this log.
	
	private static final com.holub.io.Log log = new com.holub.io.Log();

        /**
         * Chains every listener added through addActionListener, and each typed line goes to all
         * of them.
         */
        private ActionListener observers = null;
        public Tape() 
	    { super();

		// Setup output document.

		output.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		output.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		output.setBackground( new Color( 255, 255, 204 ) );
		output.setForeground( Color.black );
		output.setFont( new Font("Monospaced", Font.BOLD, 11) );
		output.setLineWrap( false );

	        // Pass what the user typed to the observers when Enter
		// is pressed.

		input.addActionListener
		    ( new ActionListener()
			  { public void actionPerformed(ActionEvent e)
				{ process_newline();
				}
			  }
		    );

		// direct keystrokes to text-box

		addFocusListener
		    ( new  FocusAdapter()
			    { public void focusGained( FocusEvent e )
				{ input.requestFocus();
				}
			    }
		    );

		// Clicks in the tape hand focus back to the input field, so keystrokes never go into the
		// output.
		output.addFocusListener
		    ( new  FocusAdapter()
			    { public void focusGained( FocusEvent e )
				{ input.requestFocus();
				}
			    }
		    );
		
	        setMinimumSize( new Dimension( 800, 100 ) );
	        setPreferredSize( new Dimension( 800, 100 ) );
		setSize( new Dimension( 800, 100 ) );
		setLayout( new BorderLayout() );
		add( output, BorderLayout.CENTER );
		add( input, BorderLayout.SOUTH );
		setVisible( true );
	    }
        public void addActionListener( ActionListener l)
	    {
		observers = AWTEventMulticaster.add( observers, l );
	    }
        /**
         * Collects text until a piece ending in a newline arrives. Only then is the whole line
         * aligned, shown and logged, so the screen and the log get the same text.
         */
        private void do_write( String string, Color color  )
	    {
		if( buffer.length() == 0 )
		    line_color = color;
		buffer.append( string );	
		
		if( string.endsWith( "\n" ) )
		    {
			String out = 
			    com.holub.string.Align.right( buffer.toString(), 22 );
			output.append( out, line_color );
			log.write( out );
			// Emptied after each line so the next line starts fresh.
			buffer.setLength(0);
		    }
	    }
        public Dimension getMinimumSize()
	    {
		return getPreferredSize();
            }
        public Dimension getPreferredSize()
	    {
		return new Dimension( 100, 50 );
            }
	/**
	 * The field is cleared before listeners are notified, so each line is sent once and the next
	 * keystroke starts a new line.
	 */
	private void process_newline()
	    {
		String input_value = input.getText();
		input.setText( "" );
		observers.actionPerformed
		    ( new ActionEvent( this, 0, input_value )
		    );
	    }
        public void removeActionListener(ActionListener l)
	    {
		observers = AWTEventMulticaster.remove( observers, l );
	    }
        public void requestFocus()
	    {
		input.requestFocus();
	    }

	//----------------------------------------------------------------------
	// This section provides a simple text-based output
	// capability to make this object look more like other
	// forms of viewer.
	
        public void write( double d )
	    {
		// Groups thousands and keeps two to four decimals: 1234.5 shows as 1,234.50, and 0.123456
		// as 0.1235.
		DecimalFormat number = new DecimalFormat("#,##0.00##");
		String formatted_number = 
		    com.holub.string.Align.align
			( number.format(d)
			, 16
			, 11
			, '.'
			, ' '
			);
			
		do_write( formatted_number, d < 0 ? Color.red : Color.black );
	    }

        public void write( String s)
	    {
		do_write( s, Color.black );
	    }
        public void write( String s, Color c)
	    {
		do_write( s, c );
	    }

	//----------------------------------------------------------------------
	// This class is a plain-text document that inserts whatever is typed.
	// When the last character typed is neither a digit nor a decimal
	// point, process_newline() is called to process the line.

        private static final class Model extends PlainDocument 
	    { private final Tape tape;

	      Model( Tape tape )
		{ this.tape = tape;
		}
	      /**
	       * A typed character that is neither a digit nor '.' ends the line at once, so commands
	       * act without Enter: typing 1, 2, + sends "12+". Pasted text is judged only by its last
	       * character.
	       */
	      public void insertString( int offset, String string, AttributeSet attributes )
		  throws BadLocationException	
		{ 
		    // Null or empty inserts change nothing and send nothing.
		    if( string != null && string.length() > 0 )
			{ super.insertString( offset, string, attributes );
			
			  char last_char = string.charAt( string.length()-1 );
			  if( ! is_number(last_char) )
			      tape.process_newline();
			}
		}	
	      private final boolean is_number( char c )
		{
		   return c == '.' || Character.isDigit( c );
		}
	    } 
    }
