// Replaces part of the com.holub library, which no registry serves. Written from its callers in
// package rpn: only the members they use.
package com.holub.string;

/** Pads strings with spaces so that they line up in columns.
 */
public class Align
    {
	/** Pads on the left to width characters. A longer string comes back as it is. */
	public static String right( String string, int width )
	    { return pad( width - string.length(), ' ' ) + string;
	    }
	/** Pads the string to width characters so that its first align_char stands at
	 *  column (counted from 0). A string without align_char is placed as if that
	 *  character followed its last one. Text that doesn't fit is kept, not cut.
	 */
	public static String align( String string, int width, int column, char align_char, char pad )
	    { int at = string.indexOf( align_char );
	      if( at < 0 )
		  at = string.length();
	      String result = pad( column - at, pad ) + string;
	      return result + pad( width - result.length(), pad );
	    }
	private static String pad( int count, char pad )
	    { return count <= 0 ? "" : String.valueOf( pad ).repeat( count );
	    }
    }
