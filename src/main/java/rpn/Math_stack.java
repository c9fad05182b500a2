package rpn;

import java.text.DecimalFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** The calculator's stack of numbers and the operations on it. Every push and
 *  pop is mirrored in a list model, so each view made by visual_proxy
 *  follows every change, top of stack first.
 */
public class Math_stack implements com.holub.ui.User_interface
    {
	private final double[] stack;
	private int sp = 0;	// number of items on the stack

	private final DefaultListModel<String> items = new DefaultListModel<>();
	private final DecimalFormat number = new DecimalFormat("#,##0.00##");

	/** @param capacity the most items the stack holds. A push past it throws
	 *  ArrayIndexOutOfBoundsException and leaves the stack as it was.
	 */
	public Math_stack( int capacity )
	    { stack = new double[ capacity ];
	    }
	public void push( double d )
	    { stack[ sp ] = d;
	      ++sp;
	      items.add( 0, number.format(d) );
	    }
	public double pop()
	    { double tos = stack[ sp - 1 ];
	      --sp;
	      items.remove( 0 );
	      return tos;
	    }
	public double peek()
	    { return stack[ sp - 1 ];
	    }
	public boolean empty()
	    { return sp == 0;
	    }
	/** @return how many items are on the stack. */
	public int has()
	    { return sp;
	    }
	public void clear()
	    { sp = 0;
	      items.clear();
	    }

	// Each binary operation replaces TOS with TOS-1 op TOS.

	public void add()	{ double tos = pop(); push( pop() + tos ); }
	public void subtract()	{ double tos = pop(); push( pop() - tos ); }
	public void multiply()	{ double tos = pop(); push( pop() * tos ); }
	public void divide()	{ double tos = pop(); push( pop() / tos ); }
	public void pow()	{ double tos = pop(); push( Math.pow( pop(), tos ) ); }

	public void duplicate()	{ push( peek() ); }
	public void sqrt()	{ push( Math.sqrt( pop() ) ); }
	public void invert()	{ push( - pop() ); }
	public void swap()
	    { double tos   = pop();
	      double below = pop();
	      push( tos );
	      push( below );
	    }
	/** Replaces TOS, a time written HH.MMSS, with the same time in decimal
	 *  hours: 2.4530 (2h 45m 30s) becomes 2.7583... The digits are read
	 *  from TOS rounded to four places, so 1.3 is not read as 1.29599...
	 */
	public void convert_hms_to_decimal()
	    { long hhmmss = Math.round( pop() * 10000 );
	      push(   hhmmss / 10000
		    + (hhmmss / 100 % 100) / 60.0
		    + (hhmmss % 100) / 3600.0 );
	    }
	/** Each call makes a new view of the stack. The view takes no focus, so
	 *  typing goes on reaching the calculator.
	 */
	public JComponent visual_proxy( String attribute, boolean is_read_only )
	    { JList<String> list = new JList<>( items );
	      list.setFocusable( false );
	      ((DefaultListCellRenderer) list.getCellRenderer()).setHorizontalAlignment( JLabel.RIGHT );
	      return new JScrollPane( list );
	    }
    }
