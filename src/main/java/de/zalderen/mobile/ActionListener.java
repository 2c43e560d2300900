/*
 * Callback that receives a performed action as a single string.
 */
package de.zalderen.mobile;

public interface ActionListener {

	void actionPerformed(String evt);
}
