/*
 * Screen where the user enters an update link and copies the stored bluetooth secrets. The button
 * handlers read and write values through SharedPref and report each result with a short toast.
 * saveLink stores the link only if it passes a simple check, otherwise it clears it, then reads
 * back what is stored to show it.
 */
package com.example.myapplication

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class ManualUpdate : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The handlers below all go through SharedPref, so it is initialised with the application
        // context as soon as the activity is created.
        SharedPref.init(applicationContext)
        super.onCreate(savedInstanceState)
        super.setTitle("Scooter Manual Update")
        setContentView(R.layout.activity_manual_update)
    }

    fun loadManualUpdate(view:View) {
        val string = findViewById<EditText>(R.id.editTextTextUpdateLink).text.toString()
        saveLink(string)
    }

    fun popManualUpdate(view:View) {
        // Goes back the same way the system Back button would, which normally finishes this
        // screen.
        super.onBackPressed()
    }

    fun copyBT(view:View) {
        val string = SharedPref.readBLE()
        copyToClipboard(string)
    }

    fun copyToClipboard(string: String) {
        if (string === "not set") {
            Toast.makeText(applicationContext, "bt secrets not set", Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", string)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(applicationContext, "bt secrets copied to clipboard, paste them somewhere you won't lose them", Toast.LENGTH_SHORT).show()
    }

    private fun saveLink(string: String) {
        // A link is kept only when it is non-empty and contains ".json" anywhere, so "fw.json"
        // passes but "fw.bin" or "" clears the stored value.
        if (string.isNotEmpty() && string.contains(".json"))
            SharedPref.write(string)
        else
            SharedPref.delete()
        // Reads back the stored value rather than reusing the input, so the toast reflects what
        // actually persisted after the write or delete.
        val saved = SharedPref.read()
        if (saved === "not set")
            Toast.makeText(applicationContext, "You must provide a link to a json file", Toast.LENGTH_SHORT).show()
        else
            Toast.makeText(applicationContext, saved, Toast.LENGTH_SHORT).show()
    }
}
