// Replaces part of the com.holub library, which no registry serves. Written from its callers in
// package rpn: only the members they use.
package com.holub.ui;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** An AncestorListener whose methods do nothing, to be extended.
 */
public class AncestorAdapter implements AncestorListener
    {
	public void ancestorAdded  ( AncestorEvent e ) {}
	public void ancestorRemoved( AncestorEvent e ) {}
	public void ancestorMoved  ( AncestorEvent e ) {}
    }
