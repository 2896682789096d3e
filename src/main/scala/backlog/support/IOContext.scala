/*
 * A marker type with no members that IOContextProvider hands out and passes to callbacks.
 */
package backlog.support

trait IOContext
