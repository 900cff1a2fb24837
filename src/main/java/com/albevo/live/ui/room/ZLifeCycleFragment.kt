/*
 * Logs every lifecycle callback of a fragment with a fixed tag and its hashCode, so the order of
 * callbacks can be followed in logcat and separate instances told apart. Each override calls super
 * first and then logs. onCreateView inflates fragment_test without attaching it to the container.
 * The class is marked deprecated.
 */
package com.albevo.live.ui.room

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.albevo.live.R

@Deprecated(message = "不用了")
class ZLifeCycleFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The qualified this refers to the fragment instance, and its hashCode ties together log
        // lines from the same instance.
        Log.e("--------", "onAttach  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("--------", "onCreate  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.e("--------", "onCreateView  ${this@ZLifeCycleFragment.hashCode()}")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("--------", "onViewCreated  ${this@ZLifeCycleFragment.hashCode()}")
    }

    /**
     * onActivityCreated is deprecated in AndroidX Fragment but is still called, so it appears in
     * the logged sequence.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.e("--------", "onActivityCreated  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onStart() {
        super.onStart()
        Log.e("--------", "onStart  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onResume() {
        super.onResume()
        Log.e("--------", "onResume  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onPause() {
        super.onPause()
        Log.e("--------", "onPause  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onStop() {
        super.onStop()
        Log.e("--------", "onStop  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("--------", "onDestroyView  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("--------", "onDestroy  ${this@ZLifeCycleFragment.hashCode()}")
    }

    override fun onDetach() {
        super.onDetach()
        Log.e("--------", "onDetach  ${this@ZLifeCycleFragment.hashCode()}")
    }
}
