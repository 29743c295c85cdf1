/*
 * Parses, at construction, an XML reply for a single command into one result bean. Every Cmd,
 * Status, Value, String and SSID element writes into that same bean, so a later element overwrites
 * an earlier one. File elements are gathered into a list, and values for commands 2002, 2003 and
 * 2011 go into a settings map. endDocument attaches the list and the map to the bean only if they
 * are non-empty, and getResultBean hands the bean out.
 */
package com.vallaren.cloud.modules.recorder.util

import android.text.TextUtils
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.log.NiuLog
import java.io.ByteArrayInputStream
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler

/**
 * description：行车记录仪数据解析
 */

class DrivingRecorderSaxHandler(data: String) : DefaultHandler() {


    private var time: String? = null
    private var fpath: String? = null
    private var name: String? = null
    private var cover: String? = null

    private val commandBean : DrivingRecorderCommandResultBean by lazy { createCommandBean() }
    private fun createCommandBean() = DrivingRecorderCommandResultBean()

    private val files: ArrayList<DrivingRecorderCommandResultBean.RecorderFile> by lazy { createFileList() }

    private fun createFileList() = ArrayList<DrivingRecorderCommandResultBean.RecorderFile>()

    private val settingsMap by lazy {
        createSettingsMap()
    }

    private fun createSettingsMap() = HashMap<String, String>()


    private var currentFile : DrivingRecorderCommandResultBean.RecorderFile? = null

    private lateinit var content: String
    /**
     * Text of the last Cmd; Status and Value consult it, so Cmd must end before them for a setting
     * to be recorded.
     */
    private var currentCmd = ""

    companion object {
        const val TAG = "DrivingRecorderSaxHa"
    }

    /**
     * Parsing runs in the constructor; an exception is logged and swallowed, leaving the bean with
     * whatever was set before it.
     */
    init {
        val factory = SAXParserFactory.newInstance()
        val parser = factory.newSAXParser()
        val reader = parser.xmlReader
        reader?.run {
            contentHandler = this@DrivingRecorderSaxHandler
            try {
                val inputSource = InputSource(ByteArrayInputStream(data.toByteArray()))
                parse(inputSource)
            } catch (ex: Exception) {
                NiuLog.printStackTrace(ex)
            }
        }
    }


    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Each non-blank chunk replaces content rather than being appended, and blank chunks leave
        // it unchanged, so an element with no text of its own ends with the last text seen before
        // it.
        val content_tmp = ch?.let { String(it, start, length) }.toString().trim()
        if (!TextUtils.isEmpty(content_tmp)) {
            content = content_tmp
        }
    }

    override fun endDocument() {
        super.endDocument()
        if (files.isNotEmpty()) {
            // The bean gets the handler's list itself, not a copy.
            commandBean.files = files
        }
        if (settingsMap.size > 0) {
            commandBean.settingsMap = settingsMap
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // The parser is not namespace aware: it gives the tag's name as qName, localName is empty.
        when (qName) {
            "Status" -> {
                commandBean.status = content
                // Example: Cmd 2002, then Status 0, then Value 1 first stores 0 under 2002, and
                // the Value then replaces it with 1.
                when (currentCmd) {
                    "2002" -> {
                        settingsMap["2002"] = content
                    }
                    "2003" -> {
                        settingsMap["2003"] = content
                    }
                    "2011" -> {
                        settingsMap["2011"] = content
                    }
                }
                NiuLog.i(TAG, "current cmd $currentCmd : $content")
            }
            "String" -> {
                commandBean.dataValue = content
            }
            "Cmd" -> {
                commandBean.cmd = content
                currentCmd = content
            }
            "File" -> {
                // A NAME, TIME or FPATH missing from this File becomes an empty string, because
                // startElement reset it to null.
                val file = DrivingRecorderCommandResultBean.RecorderFile(fpath.orEmpty(),time.orEmpty(),name.orEmpty())
                currentFile = file
                if (!TextUtils.isEmpty(cover)) {
                    file.cover = cover
                }
                files.add(file)
            }
            "NAME" -> {
                name = content
            }
            "SSID" -> {
                commandBean.stateValue = content
            }
            "TIME" -> {
                time = content
            }
            "COVER" -> {
                cover = content
            }
            "FPATH" -> {
                fpath = content
            }
            "Value" -> {
                // Other commands put Value into stateValue, as SSID does, so whichever of the two
                // ends last wins.
                when (currentCmd) {
                    "2002" -> {
                        settingsMap["2002"] = content
                    }
                    "2003" -> {
                        settingsMap["2003"] = content
                    }
                    "2011" -> {
                        settingsMap["2011"] = content
                    }
                    else -> {
                        commandBean.stateValue = content
                    }
                }
            }
        }
    }

    /**
     * files and settingsMap on the returned bean are set only by endDocument, and only when they
     * are non-empty.
     */
    fun getResultBean(): DrivingRecorderCommandResultBean {
        return commandBean
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
       when (qName) {
            "LIST" -> {
                // Only the files of the last LIST reach the bean.
                files.clear()
            }
            "File" -> {
                currentFile = null
                time = null
                fpath = null
                name = null
                cover = null
            }
            else -> {}
        }
    }
}
