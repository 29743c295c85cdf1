/*
 * Builds a help screen of question-and-answer cards for the driving recorder. initData(Bundle)
 * gets two parallel string arrays, questions from getQuestions and answers from getDescriptions,
 * and adds one vertical card per index to the dvrDescContent container. Both arrays are chosen by
 * the same two inputs, LanguageManager.isChinese() and DvrWifiManager.isOnBus, so their lengths
 * and order line up: six entries when isOnBus is true and eight otherwise. The darkTheme flag,
 * read once, drives every color and background choice, and the no-argument initData sets up the
 * title bar and dark mode.
 */
package com.vallaren.cloud.modules.recorder

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.common.LanguageManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager

class DrivingRecorderDescActivity : BaseActivityNew() {

    /**
     * Captured once when the activity instance is created, so a later theme change is not seen by
     * this instance; every color choice below reads this value rather than asking ThemeManager
     * again.
     */
    private val darkTheme = ThemeManager.getInstance().isDark

    /**
     * Returns answer texts in the same order as getQuestions, so descriptions[i] answers
     * questions[i]. Any entry added, removed or reordered here must be mirrored there, or initData
     * either pairs the wrong texts or throws ArrayIndexOutOfBoundsException when this array is
     * shorter.
     */
    private fun getDescriptions(): Array<String> {
        val dvrWifiManager = DvrWifiManager
        // isOnBus is read here and again in getQuestions. initData calls both back to back, and
        // the arrays only match if the flag has the same value on both reads.
        val onBus = dvrWifiManager.isOnBus
        if (LanguageManager.isChinese()){
            // Six answers for the isOnBus case: the SD card setup and download-failure answers are
            // left out, and the wording says memory card instead of SD card.
            return if(onBus){
                arrayOf(
                    "车辆开机即可录制视频，且通过小牛电动APP可查看实时画面，回放视频，下载视频等",
                    "车辆开机后，手机搜索并连接行车记录仪Wi-Fi",
                    "首次使用或使用过程中断电后重启，需立即通过APP连接记录仪，自动更新系统时间，否则会因系统时间异常导致存储卡中存储视频时间与实际时间存在差异",
                    "1.请检查记录仪是否开机，同时在记录仪WIFI的有效范围内\n" +
                            "2.手机是否已经连接至对应的WIFI热点",
                    "行车记录仪在车辆开机后自动开始录制，视频全部储存在记录仪的存储卡内，与手机开/关机无关。",
                    "不会。手机与行车记录仪采用点对点私密网络连接，创新使用WIFI-Direct技术，不会消耗流量。且视频无需上传服务器，保护隐私安全。"
                )
            }else{
                // Eight answers: the SD card configuration answer is added at index 2 and the
                // phone-storage answer at index 5, which shifts later entries by one compared with
                // the six-entry list.
                arrayOf(
                    "车辆开机即可录制视频，且通过小牛电动APP可查看实时画面，回放视频，下载视频等",
                    "车辆开机后，手机搜索并连接行车记录仪Wi-Fi",
                    "1.本机标配64GB（最大支持128GB）的Class10高速卡。新SD卡初次使用：请使用记录仪本机进行格式化\n" +
                            "2.插入SD卡前，请确保SD卡处于可写入状态，并且行车记录仪处于关机状态\n" +
                            "3.拔出SD卡前请确保设备处于关机状态，否则容易导致录影文件损坏\n" +
                            "4.定期备份并删除SD卡中不需要的文档，以确保SD卡有必要的存储空间",
                    "首次使用或使用过程中断电后重启，需立即通过APP连接记录仪，自动更新系统时间，否则会因系统时间异常导致SD卡中存储视频时间与实际时间存在差异",
                    "1.请检查记录仪是否开机，同时在记录仪WIFI的有效范围内\n" +
                            "2.手机是否已经连接至对应的WIFI热点",
                    "请检查手机存储卡的容量是否充足",
                    "行车记录仪在车辆开机后自动开始录制，视频全部储存在记录仪的SD卡内，与手机开/关机无关。",
                    "不会。手机与行车记录仪采用点对点私密网络连接，创新使用WIFI-Direct技术，不会消耗流量。且视频无需上传服务器，保护隐私安全。"
                )
            }

        }else{
            // English counterparts of the Chinese arrays above, with the same count and order in
            // each branch.
            return if(onBus){
                arrayOf(
                    "Videos can be recorded as soon as the vehicle has started. You can watch real-time videos, play back the videos, download the videos, etc. using the Niu Electric APP.",
                    "After the vehicle has started, you can search and connect to the same Wi-Fi as the driving recorder via mobile phone.",
                    "If you use the driving recorder for the first time or restart it after a power failure, when it works, you should immediately connect to the driving recorder using the APP to automatically update the system time, otherwise the time of video stored in memory card will be different from the actual time due to a system time error.",
                    "1. Please check whether the driving recorder is turned on and within the effective cover of the same WIFI as the driving recorder.\n" +
                            "2. Whether the mobile phone is connected with the corresponding WIFI hotspot",
                    "The driving recorder starts to record a video automatically after the vehicle is started. All videos are stored on the memory card of driving recorder, regardless of whether the mobile phone is turned on or off.",
                    "No. The mobile phone is connected to the driving recorder by a point-to-point private network. And the innovative WIFI-Direct technology will not use data. And the video is not required to be uploaded to server, thus protecting privacy and security."
                )
            }else{
                // The blank line inside this literal adds no element, so this array still has
                // eight entries and matches the eight English questions.
                arrayOf(
                    "Videos can be recorded as soon as the vehicle has started. You can watch real-time videos, play back the videos, download the videos, etc. using the Niu Electric APP.",
                    "After the vehicle has started, you can search and connect to the same Wi-Fi as the driving recorder via mobile phone.",
                    "1. Class10 SDHC with 64GB (up to128GB) is local standard configuration. New SD card being used for the first time: Please use local driving recorder to format it.\n" +
                            "2. Before inserting the SD card, please make sure that the SD card is in a writable state and the driving recorder is turned off.\n" +
                            "3. Please make sure that the driving recorder is turned off before the SD card is pulled out, otherwise the video files can be easily damaged.\n" +
                            "4. Regularly back up and delete unnecessary files on the SD card to ensure that there is enough storage space on SD card as required.",
                    "If you use the driving recorder for the first time or restart it after a power failure, when it works, you should immediately connect to the driving recorder using the APP to automatically update the system time, otherwise the time of video stored in SD card will be different from the actual time due to a system time error.",
                    "1. Please check whether the driving recorder is turned on and within the effective cover of the same WIFI as the driving recorder.\n" +
                            "2. Whether the mobile phone is connected with the corresponding WIFI hotspot",

                    "Please check whether the capacity of mobile phone memory card is sufficient.",
                    "The driving recorder starts to record a video automatically after the vehicle is started. All videos are stored on the SD card of driving recorder, regardless of whether the mobile phone is turned on or off.",
                    "No. The mobile phone is connected to the driving recorder by a point-to-point private network. And the innovative WIFI-Direct technology will not use data. And the video is not required to be uploaded to server, thus protecting privacy and security."
                )
            }
        }
    }

    /**
     * Branches on isOnBus first and on language second, the reverse of getDescriptions. Both pick
     * by the same pair of conditions, so every combination yields two arrays of equal length. The
     * numbering is part of the text, so inserting a question means renumbering the following ones
     * by hand.
     */
    private fun getQuestions(): Array<String> {
        val isChinese = LanguageManager.isChinese()
        val dvrWifiManager = DvrWifiManager
        val onBus = dvrWifiManager.isOnBus
        // Six questions when isOnBus is true, eight otherwise.
        return if (onBus){
            if(isChinese){
                arrayOf(
                    "一、行车记录仪有什么功能？",
                    "二、如何连接行车记录仪？",
                    "三、视频列表日期显示错误",
                    "四、手机无法连接行车记录仪",
                    "五、使用行车记录仪时手机需要一直开机吗？",
                    "六、使用手机操作行车记录仪时，是否会消耗手机流量？"
                )
            }else{
                arrayOf(
                    "I. What is the function of the driving recorder?",
                    "II. How to connect the driving recorder?",
                    "III.Display error of video list date",
                    "IV.The driving recorder cannot be connected with the mobile phone.",
                    "V. Are you required to turn on your mobile phone all the time when using the driving recorder?",
                    "VI.When the driving recorder is operated via a mobile phone, will it use mobile phone data?"
                )
            }
        }else{
            if(isChinese){
                arrayOf(
                    "一、行车记录仪有什么功能？",
                    "二、如何连接行车记录仪？",
                    "三、记录仪SD卡配置和使用",
                    "四、视频列表日期显示错误",
                    "五、手机无法连接行车记录仪",
                    "六、SD卡视频不能下载",
                    "七、使用行车记录仪时手机需要一直开机吗？",
                    "八、使用手机操作行车记录仪时，是否会消耗手机流量？"
                )
            }else{
                arrayOf(
                    "I. What is the function of the driving recorder?",
                    "II. How to connect the driving recorder?",
                    "III. Configuration and use of the driving recorder SD card",
                    "IV.Display error of video list date",
                    "V.The driving recorder cannot be connected with the mobile phone.",
                    "VI. SD card video can't be downloaded?",
                    "VII. Are you required to turn on your mobile phone all the time when using the driving recorder?",
                    "VIII.When the driving recorder is operated via a mobile phone, will it use mobile phone data?"
                )
            }
        }

    }

    /**
     * The layout must contain driving_recorder_desc_root as a LinearLayout, dvrDescContent as a
     * ViewGroup and dvrDescSubtitle as a TextView. initData throws if one of these ids is missing
     * or has another view type.
     */
    override fun getLayoutId(): Int {
        return R.layout.driving_recorder_desc_activity
    }

    /**
     * Builds the card list before calling the base class. Each loop pass creates a new card, so
     * running this twice would append a second copy of every card to dvrDescContent.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val questions = getQuestions()
        val descriptions = getDescriptions()
        val rootLayout:LinearLayout = findViewById(R.id.driving_recorder_desc_root)
        val bgColor = if(darkTheme)R.color.app_bg_dark else R.color.app_bg_light
        rootLayout.setBackgroundColor(CommonUtils.getColor(this,bgColor))
        val containerLayout:ViewGroup = findViewById(R.id.dvrDescContent)

        // Only the subtitle's color is changed here, and only in dark mode; in light mode it keeps
        // the color from the layout.
        if (darkTheme) {
            val subtitleTxt:TextView = findViewById(R.id.dvrDescSubtitle)
            subtitleTxt.setTextColor(CommonUtils.getColor(this,R.color.i_white))
        }

        // The loop bound comes from questions only, so descriptions[i] relies on both arrays
        // having the same length.
        val size=questions.size
        for(i in 0 until size){
            val qaLayout = LinearLayout(this)
            qaLayout.orientation = LinearLayout.VERTICAL
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only the last card gets the extra 52.5dp bottom margin, which leaves space below the
            // final answer. With six questions, i runs 0..5 and only i == 5 matches. Other cards
            // get a bottom margin of 0, so the gap between cards comes from the 16dp top margin
            // alone.
            val bottomMargin = if(i == questions.size - 1) DensityUtils.dpToPx(this,52.5f) else 0
            layoutParams.setMargins(
                DensityUtils.dpToPx(this,18f),
                DensityUtils.dpToPx(this,16f),
                DensityUtils.dpToPx(this,18f),
                bottomMargin,
            )
            qaLayout.layoutParams = layoutParams
            // Inner padding is 12dp on the sides, 10dp at the top and a larger 20dp below the
            // answer text.
            qaLayout.setPadding(
                DensityUtils.dpToPx(this,12f),
                DensityUtils.dpToPx(this,10f),
                DensityUtils.dpToPx(this,12f),
                DensityUtils.dpToPx(this,20f),
            )
            // Rounded card background, with the dark or light variant chosen by the cached
            // darkTheme.
            val bgId = if(darkTheme)R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10
            qaLayout.background = CommonUtils.getDrawable(this, bgId)

            // Question title: 17sp, white in dark mode, vertically centered.
            val questionView = TextView(this).apply {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                this.layoutParams = layoutParams
                textSize = 17F
                val textColorRes = if (darkTheme) R.color.i_white else R.color.light_text_color
                setTextColor(CommonUtils.getColor(context,textColorRes))
                text = questions[i]
                gravity = Gravity.CENTER_VERTICAL
            }
            // Answer body: 14sp grey in both themes, placed 16dp below the question, with line
            // spacing multiplied by 1.1 and nothing added. The \n inside the answer strings
            // produces the numbered sub-lines.
            val descView = TextView(this).apply {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, DensityUtils.dpToPx(context,16f),0,0)
                this.layoutParams = layoutParams
                textSize = 14F
                setTextColor(CommonUtils.getColor(context,R.color.main_grey_txt_color))
                setLineSpacing(0f,1.1f)
                text = descriptions[i]
            }
            // The question is added before the answer, so the vertical card shows them in that
            // order.
            qaLayout.addView(questionView)
            qaLayout.addView(descView)
            containerLayout.addView(qaLayout)
        }
        // Runs only after every card is in the container.
        super.initData(savedInstanceState)
    }

    /**
     * Sets up the title bar and the dark-mode styling of the screen frame, using the same cached
     * darkTheme flag as the card colors.
     */
    override fun initData() {
        setupTitleBar()
        applyDarkMode(darkTheme)
    }

    /**
     * Sends this back click through onBackPressedDispatcher, so any registered
     * OnBackPressedCallback runs just as it would for a system back press.
     */
    override fun onBackClick(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }
}
