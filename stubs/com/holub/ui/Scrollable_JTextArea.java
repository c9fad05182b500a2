// Replaces part of the com.holub library, which no registry serves. Written from its callers in
// package rpn: only the members they use.
package com.holub.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A JTextArea inside a scroll pane. Colours, font and focus listeners set on the
 *  pane go to the text area itself, so callers can treat the two as one.
 */
public class Scrollable_JTextArea extends JScrollPane
    {
	private final JTextArea text;

	/** @param editable whether the user may edit the text. */
	public Scrollable_JTextArea( boolean editable )
	    { this( new String[0], editable );
	    }
	/** @param lines initial text, one string a line. */
	public Scrollable_JTextArea( String[] lines, boolean editable )
	    { text = new JTextArea( lines.length == 0 ? "" : String.join( "\n", lines ) + "\n" );
	      text.setEditable( editable );
	      setViewportView( text );
	    }
	public JTextArea getTextArea()
	    { return text;
	    }
	public void setLineWrap( boolean wrap )
	    { text.setLineWrap( wrap );
	    }
	/** Adds text at the end and scrolls so that it shows. */
	public void append( String string )
	    { text.append( string );
	      text.setCaretPosition( text.getDocument().getLength() );
	    }
	// The pane's own constructor sets these before text exists.
	public void setBackground( Color color )
	    { super.setBackground( color );
	      if( text != null ) text.setBackground( color );
	    }
	public void setForeground( Color color )
	    { super.setForeground( color );
	      if( text != null ) text.setForeground( color );
	    }
	public void setFont( Font font )
	    { super.setFont( font );
	      if( text != null ) text.setFont( font );
	    }
	public void addFocusListener( FocusListener listener )
	    { if( text != null ) text.addFocusListener( listener );
	      else super.addFocusListener( listener );
	    }
    }
