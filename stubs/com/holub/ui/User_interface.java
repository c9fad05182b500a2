// Replaces part of the com.holub library, which no registry serves. Written from its callers in
// package rpn: only the members they use.
package com.holub.ui;

import javax.swing.JComponent;

/** An object that can hand out a view of itself.
 */
public interface User_interface
    {
	public JComponent visual_proxy( String attribute, boolean is_read_only );
    }
