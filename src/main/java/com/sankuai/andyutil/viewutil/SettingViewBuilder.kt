/*
 * Builds a settings screen inside a given LinearLayout by inflating library layouts for switch
 * rows, section titles, collapsible button groups, buttons, toggle buttons, text fields and
 * sliders. The constructor stores the container and inflater. Rows are appended to the container,
 * or to a caller-supplied parent, in the order the methods are called. addButtonContainer returns
 * the flexbox it creates, and callers pass that back as root to addButton or addToggleButton.
 * Small nested listener classes hold the views and limits each widget needs, and clearContainer
 * empties the container for a rebuild.
 */
package com.sankuai.andyutil.viewutil

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton

import com.google.android.flexbox.FlexboxLayout
import com.sankuai.andyutil.R

/**
 * Both arguments may be null. With a null container, adds are skipped through safe calls. With a
 * null inflater, the inflating methods other than addSlider throw at their cast to a non-null view
 * type.
 */
class SettingViewBuilder(root: LinearLayout?, inflater: LayoutInflater?) {

    private var inflater: LayoutInflater? = null

    /**
     * Only the constructor assigns it, so one builder always fills the same layout.
     */
    var container: LinearLayout? = null
        private set

    init {
        this.container = root
        this.inflater = inflater
    }

    /**
     * Adds a row only when value is a Boolean at runtime, and otherwise does nothing. The switch's
     * initial state comes from value, not from isChecked. Toggling passes the new state and the
     * description view to item.listener.
     */
    fun <T> addBoolConfigItem(item: ConfigItem<T>) {
        if (item.value is Boolean) {
            // Inflating with attachToRoot false applies the container's layout params without
            // adding the row; addView below attaches it.
            val itemView = inflater?.inflate(R.layout.andyutil_layout_setting_bool_config_item, container, false) as ViewGroup
            val title: TextView? = itemView.findViewById(R.id.andyutil_setting_config_item_title)
            val desc: TextView? = itemView.findViewById(R.id.andyutil_setting_config_item_desc)
            val switch: Switch? = itemView.findViewById(R.id.andyutil_setting_config_item_switch)
            title?.text = item.title
            desc?.text = item.description
            // The is-check above guarantees a non-null Boolean, so the !! cannot throw here.
            switch?.isChecked = (item.value as Boolean?)!!
            // The listener is set after isChecked, so the initial state is not reported to
            // item.listener.
            switch?.setOnCheckedChangeListener(ConfigItemCheckListener(item, desc))
            container?.addView(itemView)
        }
    }

    /**
     * Passes the switch state to the item's listener as T, with the description view so the
     * callback can rewrite it. The cast matches only because addBoolConfigItem attaches this
     * listener only to items whose value is a Boolean.
     */
    class ConfigItemCheckListener<T>(private val item: ConfigItem<T>, private val view: TextView?) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            item.listener?.invoke(view, isChecked as T)
        }
    }

    /**
     * Creates a black text view with the container's context and appends it to root when root is
     * not null. The view is returned either way.
     */
    @JvmOverloads
    fun createTextView(root: ViewGroup?, text: CharSequence?, height: Float = -1f): TextView? {
        val textView = TextView(container?.context)
        // A null or empty text leaves the view's default text untouched.
        if (!TextUtils.isEmpty(text)) {
            textView.text = text
        }
        // The auto-size APIs exist from API 26, and here they use a uniform range of 3 to 500 dp
        // in 1 dp steps. Older versions keep a fixed text size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            textView.setAutoSizeTextTypeUniformWithConfiguration(3, 500, 1, TypedValue.COMPLEX_UNIT_DIP)
        }
        textView.maxLines = 1000
        textView.ellipsize = TextUtils.TruncateAt.END
        // Height is in dp, and the default -1 or any value at or below zero leaves the height to
        // the layout. For example, 40 dp at density 2.0 becomes 80 px.
        if (height > 0) {
            textView.height = dpToPx(container?.context, height)
        }
        textView.setTextColor(Color.parseColor("#ff000000"))
        root?.addView(textView)
        return textView
    }

    @JvmOverloads
    fun createEditText(root: ViewGroup?, default: CharSequence?, height: Float = -1f): EditText? {
        // Same set-up as createTextView, except the text is editable and default is only the
        // initial content.
        val editText = EditText(container?.context)
        if (!TextUtils.isEmpty(default)) {
            editText.setText(default)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            editText.setAutoSizeTextTypeUniformWithConfiguration(3, 500, 1, TypedValue.COMPLEX_UNIT_DIP)
        }
        editText.maxLines = 1000
        editText.ellipsize = TextUtils.TruncateAt.END
        if (height > 0) {
            editText.height = dpToPx(container?.context, height)
        }
        editText.setTextColor(Color.parseColor("#ff000000"))
        root?.addView(editText)
        return editText
    }

    /**
     * Rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5 = 11. Without a context or
     * its resources, the dp value is truncated and returned as if density were 1, so 2.7 gives 2.
     */
    fun dpToPx(context: Context?, dp: Float): Int {
        if (context?.resources == null) return dp.toInt()
        val scale: Float = context!!.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * The title is set even when null or empty. The subtitle is set to GONE, taking no space, when
     * desc is empty.
     */
    fun addSectionTitle(title: String?, desc: String?) {
        val itemView = inflater?.inflate(R.layout.andyutil_layout_setting_section_title, container, false) as ViewGroup
        val titleView: TextView? = itemView.findViewById(R.id.tv_andyutil_setting_section_title)
        titleView?.text = title
        val descView: TextView? = itemView.findViewById(R.id.tv_andyutil_setting_section_sub_title)
        // Visibility is set in both branches, so the layout's default does not matter.
        if (TextUtils.isEmpty(desc)) descView?.visibility = View.GONE else {
            descView?.text = desc
            descView?.visibility = View.VISIBLE
        }
        container?.addView(itemView)
    }

    /**
     * Adds a titled group holding a flexbox and a toggle that shows the flexbox while checked, and
     * returns the flexbox. autoCollapse is the toggle's initial checked state. When initVisibility
     * is false, the divider view is hidden. The optional listener is also told of each toggle
     * change.
     */
    @JvmOverloads
    fun addButtonContainer(label: String?, autoCollapse: Boolean = true, initVisibility: Boolean = true, minSize: Boolean = true, listener: CompoundButton.OnCheckedChangeListener? = null): FlexboxLayout? {
        val itemView = inflater?.inflate(R.layout.andyutil_layout_setting_btn_container, container, false) as ViewGroup
        val title: TextView? = itemView.findViewById(R.id.andyutil_setting_config_item_title)
        if (!initVisibility) itemView.findViewById<View>(R.id.andyutil_setting_config_item_div)?.visibility = View.GONE
        val root: FlexboxLayout? = itemView.findViewById(R.id.fl_andyutil_setting_config_container)
        if (TextUtils.isEmpty(label)) title?.visibility = View.GONE else title?.text = label
        val button: ToggleButton? = itemView.findViewById(R.id.switch_andyutil_setting_config_btn)
        // TextView min sizes and View minimum sizes are separate limits in measuring, so both
        // pairs are cleared to let the toggle shrink to its content.
        if (minSize) {
            button?.minWidth = 0
            button?.minimumWidth = 0
            button?.minHeight = 0
            button?.minimumHeight = 0
        }
        // The listener is set before isChecked, so a state change from the assignment below goes
        // through ToggleVisibilityListener and updates the flexbox and the caller's listener.
        button?.setOnCheckedChangeListener(ToggleVisibilityListener(root, listener))
        container?.addView(itemView)
        button?.isChecked = autoCollapse
        return root
    }

    // Shows the button container while the toggle is checked and forwards the change.
    class ToggleVisibilityListener(private val layout: FlexboxLayout?, private val listener: CompoundButton.OnCheckedChangeListener?) : CompoundButton.OnCheckedChangeListener {
        /**
         * Visibility is changed before the caller's listener runs, so that listener already sees
         * the new visibility.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            layout?.visibility = if (isChecked) View.VISIBLE else View.GONE
            listener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    /**
     * Inflates a button with root's layout params and appends it. The button is still returned
     * when root is null, but it is then unattached. When minSize is true, the minimum sizes are
     * cleared so the button fits its label.
     */
    fun addButton(root: ViewGroup?, title: String?, listener: View.OnClickListener?, minSize: Boolean = true): Button {
        val btn = inflater?.inflate(R.layout.andyutil_layout_setting_btn, root, false) as Button
        btn.text = title
        if (minSize) {
            btn.minWidth = 0
            btn.minimumWidth = 0
            btn.minHeight = 0
            btn.minimumHeight = 0
        }
        btn.setOnClickListener(listener)
        root?.addView(btn)
        return btn
    }

    /**
     * Keeps minSize at true. Kotlin calls with three arguments resolve here rather than to the
     * default-argument version.
     */
    fun addButton(root: ViewGroup?, title: String?, listener: View.OnClickListener?): Button {
        return addButton(root, title, listener, true)
    }

    /**
     * The button shows titleOn when checked and titleOff when unchecked. A null checked throws at
     * the !!. Setting isChecked before the listener reports nothing, so when initNotify is true
     * the listener is called once by hand with the initial state, after the button is added.
     */
    fun addToggleButton(root: ViewGroup?, titleOn: String, titleOff: String, checked: Boolean?, listener: CompoundButton.OnCheckedChangeListener?, minSize: Boolean = true, initNotify: Boolean = false): ToggleButton {
        val btn = inflater?.inflate(R.layout.andyutil_layout_setting_togglebtn, root, false) as ToggleButton
        // The OR keeps the layout's existing gravity bits and adds START.
        btn.gravity = btn.gravity or Gravity.START
        btn.textOn = titleOn
        btn.textOff = titleOff
        btn.isChecked = checked!!
        if (minSize) {
            btn.minWidth = 0
            btn.minimumWidth = 0
            btn.minHeight = 0
            btn.minimumHeight = 0
        }
        btn.setOnCheckedChangeListener(listener)
        root?.addView(btn)
        if (initNotify && listener != null) {
            listener.onCheckedChanged(btn, checked)
        }
        return btn
    }

    /**
     * Fixes minSize to true and initNotify to false.
     */
    fun addToggleButton(root: ViewGroup?, titleOn: String, titleOff: String, checked: Boolean?, listener: CompoundButton.OnCheckedChangeListener?): ToggleButton {
        return addToggleButton(root, titleOn, titleOff, checked, listener, true, false)
    }

    @JvmOverloads
    fun addToggleButton(root: ViewGroup?, title: String, checked: Boolean?, listener: CompoundButton.OnCheckedChangeListener?, minSize: Boolean = true): ToggleButton {
        return addToggleButton(root, "$title ON", "$title OFF", checked, listener, minSize, false)
    }

    fun addToggleButton(root: ViewGroup?, title: String, checked: Boolean?, hook: FingerprintHook?, listener: CompoundButton.OnCheckedChangeListener?): ToggleButton {
        return addToggleButton(root, "$title ON", "$title OFF", checked, hook, listener)
    }

    /**
     * A null hook gives minSize true and no initial notification. Otherwise isCompact chooses
     * minSize and shouldNotifyInitially chooses initNotify.
     */
    fun addToggleButton(root: ViewGroup?, titleOn: String, titleOff: String, checked: Boolean?, hook: FingerprintHook?, listener: CompoundButton.OnCheckedChangeListener?): ToggleButton {
        return addToggleButton(root, titleOn, titleOff, checked, listener, hook?.isCompact() ?: true, hook?.shouldNotifyInitially() ?: false)
    }

    /**
     * Adds a seek bar with minus and plus buttons and returns a holder of its views. The title
     * reads label, " : " and the progress, for example "Volume : 30", and SliderProgressListener
     * keeps it current. The buttons move the bar by stepp within min and max.
     */
    fun addSlider(root: ViewGroup?, label: String?, min: Int, max: Int, stepp: Int, progress: Int, listener: SliderListener?): SliderHolder {
        val itemView = inflater?.inflate(R.layout.andyutil_layout_setting_slider, root, false)
        val title: TextView? = itemView?.findViewById(R.id.andyutil_setting_seekbar_tv)
        val desc: TextView? = itemView?.findViewById(R.id.andyutil_setting_seekbar_tv2)
        val seekbar: SeekBar? = itemView?.findViewById(R.id.andyutil_setting_seekbar)
        val result = SliderHolder()
        // The nullable cast means a null inflater leaves the holder's views null instead of
        // throwing.
        result.group = itemView as ViewGroup?
        result.title = title
        result.description = desc
        result.seekBar = seekbar
        // SeekBar.setMin exists only from API 26; older versions keep the bar's own minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) seekbar?.min = min
        seekbar?.max = max
        // Progress is set after max, so a value above the layout's original max is not clamped to
        // it.
        seekbar?.progress = progress
        title?.text = "$label : $progress"
        // The listener is set after progress, so the initial value never reaches the caller's
        // listener; the title above is therefore set directly.
        seekbar?.setOnSeekBarChangeListener(SliderProgressListener(title, label, listener))
        itemView?.findViewById<Button>(R.id.andyutil_setting_seekbar_btn_1)?.setOnClickListener(SliderDecrementListener(seekbar, min, stepp))
        itemView?.findViewById<Button>(R.id.andyutil_setting_seekbar_btn_2)?.setOnClickListener(SliderIncrementListener(seekbar, stepp))
        root?.addView(itemView)
        seekbar?.postInvalidate()
        return result
    }

    /**
     * Receives both user drags and programmatic changes, including those from the step buttons,
     * with fromUser telling them apart. The title is updated before the change is forwarded.
     */
    class SliderProgressListener(private val title: TextView?, private val label: String?, val listener: SliderListener?) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            title?.text = "$label : $progress"
            listener?.onProgressChanged(seekBar, progress, fromUser)
        }

        /**
         * Only progress changes are used, so touch start and stop do nothing.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }

    // Steps the slider down while the result stays at or above the minimum.
    class SliderDecrementListener(private val seekBar: SeekBar?, private val min: Int, private val stepp: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            val seekBar = seekBar
            // The step is taken only if it lands at or above min. With min 0, stepp 5 and
            // progress 3, the result -2 is below 0, so the press is ignored.
            if (seekBar != null && seekBar.progress - stepp >= min) seekBar.progress = seekBar.progress - stepp
        }
    }

    // Steps the slider up while the result stays at or below the maximum.
    class SliderIncrementListener(private val seekBar: SeekBar?, private val stepp: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            val seekBar = seekBar
            // The step is taken only if it lands at or below max. With max 100, stepp 5 and
            // progress 97, the result 102 is above 100, so the press is ignored.
            if (seekBar != null && seekBar.progress + stepp <= seekBar.max) seekBar.progress = seekBar.progress + stepp
        }
    }

    /**
     * Removes every row and returns the same container; the builder stays usable for adding again.
     */
    fun clearContainer(): LinearLayout? {
        container?.removeAllViews()
        return container
    }

    /**
     * Fluent holder for a switch row: each with-method sets one field and returns the same
     * instance, so calls chain. addBoolConfigItem reads title, description, value and listener.
     */
    class ConfigItem<T> {
        var title: String? = null
        var description: String? = null
        var isChecked: Boolean = false
        var value: T? = null
        /**
         * Called with the row's description view and the new value.
         */
        var listener: ((TextView?, T) -> Unit)? = null

        fun withTitle(title: String?): ConfigItem<T> {
            this.title = title
            return this
        }

        fun withDescription(description: String?): ConfigItem<T> {
            this.description = description
            return this
        }

        fun withChecked(isChecked: Boolean): ConfigItem<T> {
            this.isChecked = isChecked
            return this
        }

        fun withValue(value: T): ConfigItem<T> {
            this.value = value
            return this
        }

        fun withListener(listener: ((TextView?, T) -> Unit)?): ConfigItem<T> {
            this.listener = listener
            return this
        }
    }

    interface ItemBinder<T> {
        fun bind(view: TextView?, item: T)
    }

    /**
     * Filled by addSlider. Its fields stay null when a view is not found or the inflater was null.
     */
    class SliderHolder {
        var group: ViewGroup? = null
        var title: TextView? = null
        var description: TextView? = null
        var seekBar: SeekBar? = null
    }

    /**
     * Gets every progress change forwarded by SliderProgressListener, including those made by the
     * step buttons.
     */
    interface SliderListener {
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
    }

}
