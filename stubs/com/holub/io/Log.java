// Replaces part of the com.holub library, which no registry serves. Written from its callers in
// package rpn: only the members they use.
package com.holub.io;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/** Writes text to the file named by the log.file system property (java -Dlog.file=NAME), or
 *  nowhere when the property isn't set. Each write is flushed at once, since the program may end
 *  with System.exit.
 */
public class Log
    {
	private Writer out = null;

	public Log()
	    { String name = System.getProperty( "log.file" );
	      if( name != null )
		  { try
			{ out = new FileWriter( name, true );
			}
		    catch( IOException e )
			{ System.err.println( "Can't open log file " + name + ": " + e.getMessage() );
			}
		  }
	    }
	public void write( String text )
	    { if( out == null )
		  return;
	      try
		  { out.write( text );
		    out.flush();
		  }
	      catch( IOException e )
		  { System.err.println( "Can't write log file: " + e.getMessage() );
		  }
	    }
    }
