/*
 * Declares an empty AppCompatActivity subclass, which is final because it lacks open.
 */
package com.calvodex.uem.uisdk.base

import androidx.appcompat.app.AppCompatActivity

class BaseActivity : AppCompatActivity() {

}
