/*
 * Empty final class with a public no-argument constructor and no state.
 */
package com.telmeno.attrs;

@SuppressWarnings("all")
final public class ResourceMarker {
  public ResourceMarker() {
  }
}
