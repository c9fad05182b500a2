/*
 * Checks Math_stack's operand order, its HH.MMSS conversion and its capacity rule without a
 * window. JUnit makes a new instance for each test, so each test starts with an empty stack of
 * eight.
 */
package rpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The rules of the stack's operations that typing alone can't tell apart. */
public class Math_stackTest
    {
	private final Math_stack stack = new Math_stack( 8 );

	/**
	 * Leaves exactly two items, so the later check for one item shows that the operation used
	 * both. For example, 10 and then 4 under subtract gives 6, not -4.
	 */
	private double after( double below, double tos, Runnable operation )
	    { stack.clear();
	      stack.push( below );
	      stack.push( tos );
	      operation.run();
	      assertEquals( 1, stack.has() );
	      return stack.pop();
	    }

	@Test public void binary_operations_replace_tos_with_tos_1_op_tos()
	    { assertEquals( 6.0,     after( 10, 4, stack::subtract ), 0 );
	      assertEquals( 2.5,     after( 10, 4, stack::divide   ), 0 );
	      assertEquals( 10000.0, after( 10, 4, stack::pow      ), 0 );
	      assertEquals( 14.0,    after( 10, 4, stack::add      ), 0 );
	      assertEquals( 40.0,    after( 10, 4, stack::multiply ), 0 );
	    }

	@Test public void hms_becomes_decimal_hours()
	    { double[][] cases = { { 1.3, 1.5 }, { 2.4530, 2 + 45/60.0 + 30/3600.0 },
				   { 0.0059, 59/3600.0 }, { -1.3, -1.5 } };
	      for( double[] c : cases )
		  { stack.push( c[0] );
		    stack.convert_hms_to_decimal();
		    assertEquals( "" + c[0], c[1], stack.pop(), 1e-12 );
		  }
	    }

	@Test public void a_push_past_the_capacity_leaves_the_stack_as_it_was()
	    { Math_stack small = new Math_stack( 1 );
	      small.push( 1 );
	      try
		  { small.push( 2 );
		    fail( "pushed past the capacity" );
		  }
	      catch( ArrayIndexOutOfBoundsException e )
		  { assertEquals( 1, small.has() );
		    assertEquals( 1.0, small.peek(), 0 );
		  }
	    }
    }
