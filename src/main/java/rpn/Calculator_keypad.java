package rpn;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

// A calculator keypad. Digits and the decimal point collect into an entry,
// shown above the keys. An operator key sends the entry followed by the
// operator ("12+"), and Enter sends the entry alone, to the registered
// ActionListeners: the same lines the tape's input field sends.

public class Calculator_keypad extends JPanel
    {
	private static final String[] keys =
	    { "7", "8", "9",     "/",
	      "4", "5", "6",     "*",
	      "1", "2", "3",     "-",
	      "0", ".", "Enter", "+",
	    };

	private final JLabel         entry     = new JLabel( " ", JLabel.RIGHT );
	private       ActionListener observers = null;

	public Calculator_keypad()
	    { super( new BorderLayout() );
	      JPanel key_panel = new JPanel( new GridLayout( 4, 4 ) );
	      ActionListener key_handler = new ActionListener()
		  { public void actionPerformed( ActionEvent e )
			{ press( e.getActionCommand() );
			}
		  };
	      for( String key : keys )
		  { JButton button = new JButton( key );
		    button.setMargin( new Insets( 2, 2, 2, 2 ) );	// so four keys fit across 200 pixels
		    button.addActionListener( key_handler );
		    key_panel.add( button );
		  }
	      add( entry,     BorderLayout.NORTH  );
	      add( key_panel, BorderLayout.CENTER );
	    }
	public void addActionListener( ActionListener l )
	    { observers = AWTEventMulticaster.add( observers, l );
	    }
	private void press( String key )
	    { String line = entry.getText().trim();
	      if( key.equals(".") || Character.isDigit( key.charAt(0) ) )
		  { entry.setText( line + key );
		    return;
		  }
	      if( !key.equals("Enter") )
		  line += key;
	      entry.setText( " " );
	      observers.actionPerformed( new ActionEvent( this, 0, line ) );
	    }
    }
