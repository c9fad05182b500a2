// Replaces part of the com.holub library, which no registry serves. Written from its callers in
// package rpn: only the members they use.
package com.holub.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusListener;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/** A text area inside a scroll pane. Colours, font and focus listeners set on the
 *  pane go to the text area itself, so callers can treat the two as one. Text can
 *  be appended in its own colour.
 */
public class Scrollable_JTextArea extends JScrollPane
    {
	private final JTextPane text;
	private boolean wrap = false;

	/** @param editable whether the user may edit the text. */
	public Scrollable_JTextArea( boolean editable )
	    { this( new String[0], editable );
	    }
	/** @param lines initial text, one string a line. */
	public Scrollable_JTextArea( String[] lines, boolean editable )
	    { text = new JTextPane()
		  { // Without wrapping, the text is only as wide as the viewport when it fits.
		    public boolean getScrollableTracksViewportWidth()
			{ return wrap || getUI().getPreferredSize( this ).width <= getParent().getWidth();
			}
		  };
	      text.setText( lines.length == 0 ? "" : String.join( "\n", lines ) + "\n" );
	      text.setEditable( editable );
	      setViewportView( text );
	    }
	public JTextPane getTextArea()
	    { return text;
	    }
	public void setLineWrap( boolean wrap )
	    { this.wrap = wrap;
	      text.revalidate();
	    }
	/** Adds text at the end in the given colour and scrolls so that it shows. */
	public void append( String string, Color color )
	    { SimpleAttributeSet style = new SimpleAttributeSet();
	      StyleConstants.setForeground( style, color );
	      try
		  { text.getDocument().insertString( text.getDocument().getLength(), string, style );
		  }
	      catch( BadLocationException e )
		  { throw new IllegalStateException( e );
		  }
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
