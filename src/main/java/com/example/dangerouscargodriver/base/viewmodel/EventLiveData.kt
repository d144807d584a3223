/*
 * Tags each value with a rising version and lets an observer act only on versions newer than the
 * one current when it subscribed.
 */
package com.example.dangerouscargodriver.base.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for events: each value set or posted reaches every observer once, and only observers
 * that subscribed before it (a late observer does not get the last value).
 */
class EventLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        // Counting here also covers postValue, which ends in setValue on the main thread.
        version++
        super.setValue(value)
    }

    fun observeInActivity(activity: AppCompatActivity, observer: Observer<in T>) = observeFrom(activity, observer)

    fun observeInFragment(fragment: Fragment, observer: Observer<in T>) = observeFrom(fragment.viewLifecycleOwner, observer)

    private fun observeFrom(owner: LifecycleOwner, observer: Observer<in T>) {
        val start = version
        // For example, an observer that subscribes at version 3 has the stored value held back,
        // and the next set, version 4, is delivered.
        observe(owner) { if (version > start) observer.onChanged(it) }
    }
}
