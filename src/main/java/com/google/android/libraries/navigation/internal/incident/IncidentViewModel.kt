/*
 * Builds an incident card's text, icon and actions from IncidentMetadata once, inside the init
 * block. Title, description and summary are copied from the metadata. The count, adjusted by the
 * Timeout when one is given, and the last-update time become a subtitle that joins the count text
 * and an "updated ago" phrase with " · ". The info-sheet icon is requested from InfoSheetIcons,
 * and its callback replaces icon and re-binds the model through CurvularBinder. When the Timeout
 * reports the timestamp as expired, both prompt actions are cleared.
 */
package com.google.android.libraries.navigation.internal.incident

import android.content.Context
import android.text.SpannableStringBuilder
import com.google.android.libraries.navigation.internal.button.ButtonViewModel
import com.google.android.libraries.navigation.internal.curvular.CurvularBinder
import com.google.android.libraries.navigation.internal.image.Icon
import com.google.android.libraries.navigation.internal.infosheet.IncidentCard
import com.google.android.libraries.navigation.internal.infosheet.PromptAction
import com.google.android.libraries.navigation.internal.infosheeticons.InfoSheetIcons
import com.google.android.libraries.navigation.internal.metadata.IncidentMetadata
import com.google.android.libraries.navigation.internal.res.Plurals
import com.google.android.libraries.navigation.internal.res.Strings
import com.google.android.libraries.navigation.internal.resources.ResourceManager
import com.google.android.libraries.navigation.internal.text.DurationFormatter
import com.google.android.libraries.navigation.internal.text.Separator
import com.google.android.libraries.navigation.internal.time.Clock
import com.google.android.libraries.navigation.internal.timeout.Timeout
import java.time.Duration
import java.time.Instant

class IncidentViewModel constructor(
    private val resourceManager: ResourceManager,
    private val curvularBinder: CurvularBinder,
    private val clock: Clock,
    private val context: Context,
    private val timeProvider: Timeout?,
    private val incidentMetadata: IncidentMetadata,
    primaryAction: PromptAction?,
    secondaryAction: PromptAction?,
    clickCallback: ButtonViewModel?,
    expanded: Boolean) :
    IncidentCard {

    /**
     * Backing field for getDescription and setDescription; init fills it from the metadata
     * description.
     */
    private var description:CharSequence? = null
    /** Gets the icon. */
    override var icon: Icon? = null
    /** Click callback for the info sheet. */
    override var clickCallback: ButtonViewModel? = clickCallback
    /** Gets the secondary action.  */
    override var secondaryAction: PromptAction? = secondaryAction
    /** Gets the primary action.  */
    override var primaryAction: PromptAction? = primaryAction

    /**
     * Written only in init, from the metadata summary; callers can read it but cannot set it.
     */
    override var summary:CharSequence? = null
        private set

    /** Get card caption.  */
    override var caption:CharSequence? = incidentMetadata.metadata()?.text
        set(value) {
            field = value;
        }

    /** Gets card description.  */
    override fun getDescription():CharSequence? {
        return description
    }

    override fun setDescription(description: CharSequence?) {
        this.description = description
    }
    /** Gets card subtitle. For example, the count and the time of the last update.  */
    override var subtitle: CharSequence? = null
    override val isExpanded: Boolean = expanded
    /**
     * Always true, so the card never reports itself hidden.
     */
    override val isVisible: Boolean
        get() = true

    /** Get card title.  */
    override var title: CharSequence
    init {
        title = incidentMetadata.title() ?: "${incidentMetadata.fallbackTitle()}"
        description = incidentMetadata.description()
        summary = incidentMetadata.summary()
        var timestamp = incidentMetadata.timestamp()
        var iconName = incidentMetadata.iconName()
        // The icon is requested only when the metadata says there is an info-sheet icon and
        // supplies a name; otherwise icon stays null.
        if (incidentMetadata.hasInfoSheetIcon() && iconName != null) {
            icon = InfoSheetIcons.getInfoSheetIcon(
                InfoSheetIcons.parseIconKey(iconName),
                resourceManager) {
                // Replaces the icon with the delivered data, then re-binds this model so the bound
                // view shows the new icon.
                iconData ->
                icon = InfoSheetIcons.toIcon(iconData)
                curvularBinder.bind(this)

                }
        }
        // A missing count is treated as zero, which later leaves subtitle null and caption
        // unchanged.
        var totalCount = incidentMetadata.count() ?: 0L
        // If we have a time provider, use it to adjust the count.
        if (timeProvider != null) {
            // The Timeout computes the remaining count from the metadata timestamp and the raw
            // count.
            totalCount = timeProvider.remaining(timestamp, totalCount)
        }
        // Throws ArithmeticException if the count does not fit in an Int; the value is not clamped
        // here, and counts above 10 are handled in the next step.
        var totalCountMaxTen = Math.toIntExact(totalCount);
        var totalCountString =
            if (totalCountMaxTen > 10) {
                // For example, a count of 12 shows the over-limit string formatted with 10, not
                // 12.
                context.getString(Strings.count_over_limit, 10)
            } else {
                // For counts up to 10, the count both selects the plural form and fills its
                // placeholder; for example, 3 yields the form for 3.
                context.getResources().getQuantityString(
                    Plurals.count, totalCountMaxTen, totalCountMaxTen)
            };

        val updatedAtFormatted: CharSequence
        // The update time is shown only when the lowest bit of the lastUpdated flags is set;
        // otherwise it is the empty string.
        if ((incidentMetadata.lastUpdated().flags and 1) != 0) {
            // Elapsed time runs from the last-update epoch seconds to the injected clock's current
            // instant.
            var elapsedTime =
                Duration.between(
                    Instant.ofEpochSecond(incidentMetadata.lastUpdated().epochSeconds),
                    clock.now())
            updatedAtFormatted =
                if (elapsedTime < Duration.ofMinutes(1)) {
                    context.getString(Strings.updated_just_now)
                } else if (elapsedTime < Duration.ofHours(1)) {
                    context.getString(
                        Strings.updated_ago,
                        DurationFormatter.format(
                            context.getResources(), elapsedTime, 5).toString())
                } else if (elapsedTime < Duration.ofDays(8)) {
                    // If the elapsed time is less than a day, round to the hour. Otherwise, round to
                    // the
                    // day.
                    if (elapsedTime < Duration.ofHours(24)) {
                        // Truncates toward whole units; for example, 3h 25m becomes 3h and 2 days
                        // 5h becomes 2 days.
                        elapsedTime = Duration.ofHours(elapsedTime.toHours())
                    } else {
                        elapsedTime = Duration.ofDays(elapsedTime.toDays())
                    }
                    context.getString(
                        Strings.updated_ago,
                        DurationFormatter.format(
                            context.getResources(), elapsedTime, 7).toString())
                } else {
                    context.getString(Strings.updated_over_days_ago, 7L)
                }
        } else {
            updatedAtFormatted = ""
        }
        // Only a positive count produces a subtitle, and it also clears caption, so the count line
        // takes the place of the metadata caption text.
        if (totalCountMaxTen > 0) {
            caption = null
            // Without an update time, the subtitle is the count text alone.
            if (updatedAtFormatted.length == 0) {
                subtitle = totalCountString
            } else {
                // Joins the non-empty parts with the separator.
                val parts = arrayOf<CharSequence?>(totalCountString, updatedAtFormatted)
                val separator = Separator("\u0020\u00B7\u0020" /* " · " */)
                val builder = SpannableStringBuilder()
                for (part in parts) {
                    // Null or empty parts are skipped, and the separator goes only between
                    // appended parts, giving count text · update text.
                    if (part != null && part.length != 0) {
                        if (builder.length > 0) {
                            builder.append(separator.text)
                        }
                        builder.append(part)
                    }
                }
                // Converted to a plain String, so any spans in the builder are dropped.
                subtitle = builder.toString()
            }
        }

        // If the count has expired, strip away the actions.
        if (timeProvider != null && timeProvider.isExpired(timestamp)) {
            this.primaryAction = null
            this.secondaryAction = null
        }


    }
}
