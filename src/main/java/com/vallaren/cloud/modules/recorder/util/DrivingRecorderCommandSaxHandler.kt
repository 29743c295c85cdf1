/*
 * Parses, at construction, an XML reply holding several Function elements into a list of command
 * result beans. startElement inserts a new bean per Function and resets file fields, characters
 * gathers text, and endElement writes that text into the bean at currentIndex, moving the index on
 * when a Function closes. Files go into one list and legacy settings into one map, both shared by
 * the whole parse, and both are attached to beans as their Function ends. Results are read through
 * getCommandList.
 */
package com.vallaren.cloud.modules.recorder.util

import android.text.TextUtils
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import java.io.ByteArrayInputStream
import java.util.LinkedList
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler

/**
 * 解析行车记录仪返回的多条命令结果
 */
class DrivingRecorderCommandSaxHandler(data: String) : DefaultHandler() {

    /**
     * Slot in commands for the open Function; startElement inserts there and the Function end
     * increments it, so beans follow document order.
     */
    private var currentIndex = 0


    private var time: String? = null
    private var fpath: String? = null
    private var name: String? = null
    private var cover: String? = null

    private val commands: MutableList<DrivingRecorderCommandResultBean> by lazy { createCommandList() }

    private fun createCommandList() = LinkedList<DrivingRecorderCommandResultBean>()

    private val files: ArrayList<DrivingRecorderCommandResultBean.RecorderFile> by lazy { createFileList() }

    private fun createFileList() = ArrayList<DrivingRecorderCommandResultBean.RecorderFile>()


    private val settingsMap by lazy {
        createSettingsMap()
    }

    private fun createSettingsMap() = HashMap<String, String>()

    /**
     * Null when the index lies outside commands, such as for a Status or Value that comes before
     * the first Function.
     */
    private val currentCommand : DrivingRecorderCommandResultBean?
        get() {
            val item = currentIndex
            val commands = commands
            return if (item == -1 || commands.isEmpty() || item !in commands.indices) null else commands[currentIndex]
        }

    /**
     * 命令为 2002/2003/2011 时把当前值写入设置表，并将命令改为 3014；返回是否已处理
     */
    private fun handleLegacyCommand(commandBean : DrivingRecorderCommandResultBean) : Boolean {
       // Reads cmd, so Cmd must end before Value for the rewrite to happen; once rewritten to
       // 3014, a further Value in the same Function falls through to stateValue. Example: Cmd 2003
       // then Value 1 yields cmd 3014 and settingsMap {2003=1}.
       return when(commandBean.cmd) {
            "2002" -> {
                settingsMap["2002"] = content
                commandBean.cmd = "3014"
                true
            }
            "2003" -> {
                settingsMap["2003"] = content
                commandBean.cmd = "3014"
                true
            }
            "2011" -> {
                // A Status ending after this Value overwrites the forced 0.
                commandBean.status = "0"
                settingsMap["2011"] = content
                commandBean.cmd = "3014"
                true
            }
            else -> false
       }
    }

    private var currentFile : DrivingRecorderCommandResultBean.RecorderFile? = null

    /**
     * Holds the trimmed text of the element that just ended; empty when that element has no text.
     */
    private lateinit var content: String
    private val textBuffer = StringBuilder()
    private var currentCmd = ""

    companion object {
        private val TAG = DrivingRecorderCommandSaxHandler::class.simpleName
    }

    /**
     * Parsing runs here and calls back into this object, so this block must stay below the
     * property declarations or textBuffer would be unset; parse exceptions reach the constructor's
     * caller.
     */
    init {
        val factory = SAXParserFactory.newInstance()
        val parser = factory.newSAXParser()
        parser.xmlReader?.run {
            contentHandler = this@DrivingRecorderCommandSaxHandler
            val inputStream = ByteArrayInputStream(data.toByteArray())
            parse(InputSource(inputStream))
        }
    }

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // SAX may deliver one text node in several chunks; they are joined until the element ends.
        ch?.let { textBuffer.append(it, start, length) }
    }

    override fun endDocument() {
        super.endDocument()
        // Leaves currentCommand on the first bean after parsing.
        currentIndex = 0

    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // For a parent such as Function this holds only the text between its children, which trims
        // to empty.
        content = textBuffer.toString().trim()
        textBuffer.setLength(0)
        when (localName) {
            "Status" -> {
                currentCommand?.status = content
            }
            "String" -> {
                currentCommand?.dataValue = content
            }
            "Cmd" -> {
               currentCommand?.run {
                    cmd = content
                    currentCmd = content
                }
            }
            "File" -> {
                // A NAME, TIME or FPATH missing from this File becomes an empty string, because
                // startElement reset it to null.
                val file = DrivingRecorderCommandResultBean.RecorderFile(fpath.orEmpty(),time.orEmpty(),name.orEmpty())
                if (!TextUtils.isEmpty(cover)) {
                    file.cover = cover
                }
                currentFile = file
                files.add(file)
            }
            "NAME" -> {
                name = content
            }
            "SSID" -> {
                currentCommand?.stateValue = content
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
                currentCommand?.run {
                    if (!handleLegacyCommand(this)) {
                        stateValue = content
                    }
                }
            }
            "Function" -> {
                currentCommand?.apply {
                    when (this.cmd) {
                        "3014" -> {
                            // The handler's map itself is assigned, so every 3014 bean shares it
                            // and also sees settings parsed after this Function.
                            this.settingsMap = this@DrivingRecorderCommandSaxHandler.settingsMap
                        }
                        "3015" -> {
                            // Each 3015 command gets its own copy of the files list, so a later
                            // LIST start does not clear it.
                            this.files = ArrayList(this@DrivingRecorderCommandSaxHandler.files)
                        }
                    }
                }
                currentIndex++
            }
            else -> {}
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getCommandList(): List<DrivingRecorderCommandResultBean> {
        return commands
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer.setLength(0)
        when (localName) {
            "Function" -> { commands.add(currentIndex, DrivingRecorderCommandResultBean()) }
            "File" -> {
                // Reset so that a File lacking a child does not inherit the previous file's value.
                currentFile = null
                time = null
                fpath = null
                name = null
                cover = null
            }
            "LIST" -> {
                // A 3015 bean thus holds only the files of the last LIST before its Function
                // ended.
                files.clear()
            }
            else -> {}
        }
    }
}
