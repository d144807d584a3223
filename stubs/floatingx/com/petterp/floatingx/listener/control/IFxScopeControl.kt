// Stand-in for the FloatingX library (com.petterp.floatingx), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.petterp.floatingx.listener.control

/** Shows and hides a floating view scoped to one activity. */
interface IFxScopeControl {
    fun show()
    fun hide()
}
