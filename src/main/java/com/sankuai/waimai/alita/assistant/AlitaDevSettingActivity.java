/*
 * Builds a developer settings screen that shows a list of configuration nodes under a title bar
 * with a back action. onCreate wraps a ListView through the overridden setContentView and sets the
 * title. It then has initDevConfigs assemble a tree of toggles and action nodes, and hands the
 * flattened node list to DevSettingAdapter. Toggle nodes write their new boolean to TakeoutPrefs
 * under their own key, while action nodes start the bundle manager, fire a VIEW intent at a
 * capture URI with a numeric type, or call AlitaDebugger. The static parse helpers turn
 * comma-separated text into lists of doubles, lists of raw strings, or a string-to-double map.
 * Most methods first ask PatchProxy whether patchRedirect supports them and, if so, run
 * accessDispatch instead of their own body.
 */
package com.sankuai.waimai.alita.assistant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.bundle.AlitaBundleManageActivity;
import com.sankuai.waimai.alita.assistant.debugger.debugger.AlitaDebugger;
import com.sankuai.waimai.alita.assistant.platform.AlitaActionBar;
import com.sankuai.waimai.alita.assistant.platform.adapter.DevSettingAdapter;
import com.sankuai.waimai.alita.assistant.platform.config.ConfigTreeNode;
import com.sankuai.waimai.alita.assistant.platform.config.NodeFactory;
import com.sankuai.waimai.alita.assistant.platform.utils.TakeoutPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AlitaDevSettingActivity extends FragmentActivity {

    /**
     * Shared slot read by every PatchProxy.isSupport check in this class: instance methods pass
     * this and false, static ones pass null and true, and a successful check sends the call to
     * accessDispatch so the normal branch is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set to this in onCreate and read only through getHostActivity; it is null until onCreate
     * runs.
     */
    private Activity hostActivity;
    /**
     * Created during initDevConfigs with the context from getHostActivity and preset to
     * alita.discretize_array; it is only constructed and given text in this class.
     */
    private EditText operatorInput;

    /**
     * Replaced by a new bar on each setContentView call; showTitle returns null while this is
     * still null.
     */
    private AlitaActionBar titleBar;

    @SuppressWarnings("FieldCanBeLocal")
    private ListView configListView;

    @SuppressWarnings("rawtypes")
    private DevSettingAdapter configAdapter;

    /**
     * Pre-order list of every node below the tree's root, filled by flattenConfigItems before the
     * adapter is built over it; the root itself is never added.
     */
    private List<ConfigTreeNode> configItems;

    public AlitaDevSettingActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "605bad2e52565179223068fe51b879ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "605bad2e52565179223068fe51b879ac");
        } else {
            // The list must exist before onCreate, because initDevConfigs appends to it and the
            // adapter is constructed over this same instance.
            this.configItems = new ArrayList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "7da04a765e7248faaecb622fd3a8d5d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "7da04a765e7248faaecb622fd3a8d5d7");
            return;
        }
        super.onCreate(savedInstanceState);
        // Must be set before initDevConfigs, which reads it through getHostActivity when creating
        // the EditText.
        this.hostActivity = this;
        // The list is built in code with no divider rather than inflated from a layout.
        this.configListView = new ListView(this);
        this.configListView.setDivider(null);
        // Goes through the override below, which creates titleBar; this therefore has to come
        // before showTitle, or the title would be dropped and null returned.
        this.setContentView((View) this.configListView);
        this.showTitle("Alita配置中心");
        // Fills configItems before the adapter reads it; with the current tree that gives 12
        // entries: four toggles, operator, Playground, Autotest, bundle page, the Debugger group
        // and its three actions.
        this.initDevConfigs();
        try {
            // If this constructor throws IllegalAccessException the exception is swallowed, so the
            // screen shows the title bar over a list with no adapter.
            this.configAdapter = new DevSettingAdapter(this.configListView, this, this.configItems, 0);
            this.configListView.setAdapter(this.configAdapter);
        } catch (IllegalAccessException ignored) {
        }
    }

    @Override
    public void setContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, patchRedirect, false, "09381280b5aac58ef29c5b20f417bee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, patchRedirect, false, "09381280b5aac58ef29c5b20f417bee0");
        } else {
            // Each call builds a vertical LinearLayout with a new title bar on top and the given
            // view below; the content's weight of 1.0 lets it take all the height the bar leaves.
            LinearLayout parent = new LinearLayout(this);
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.titleBar = new AlitaActionBar(this);
            // The bar's left action reaches BackListener, which calls onBackPressed.
            this.titleBar.setClickListener(new BackListener());
            parent.addView(this.titleBar);
            parent.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            // Only the wrapper is handed to the framework, so contentView is always attached
            // beneath the bar.
            super.setContentView(parent);
        }
    }

    public TextView showTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false, "bc53b91d04b8a30d0779f3ec55baf438", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false, "bc53b91d04b8a30d0779f3ec55baf438");
        } else {
            // Returns the TextView that the bar's setTitle returns, or null when no bar has been
            // created yet.
            return this.titleBar != null ? this.titleBar.setTitle(title) : null;
        }
    }

    private Activity getHostActivity() {
        return this.hostActivity;
    }

    private void initDevConfigs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9e5a4c8a4b69ed15bd9390d0a38c0cff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9e5a4c8a4b69ed15bd9390d0a38c0cff");
        } else {
            // The root node is only a container: expandConfigItems walks its children but never
            // adds the root itself to configItems.
            ConfigTreeNode rootConfigItems = NodeFactory.create("Alita测试工具");

            // Each toggle is keyed by the string given to setLabelAndHighlight; its filter stores
            // the boolean rb under the key handed to accept and ignores checkedChanged.
            rootConfigItems.addChild(NodeFactory.create("资源下发使用[线下]环境").setEnabled(true).setLabelAndHighlight("alita_debug", false).setFilter(new ConfigTreeNode.FilterCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean accept(String key, boolean rb, boolean checkedChanged) {
                    // The boolean arguments are boxed as byte 1 or 0 in the array passed to
                    // PatchProxy.
                    if (PatchProxy.isSupport(new Object[]{key, rb ? (byte) 1 : (byte) 0, checkedChanged ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "0cb497db17678c2c5219afa0e8da7b72", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{key, rb ? (byte) 1 : (byte) 0, checkedChanged ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "0cb497db17678c2c5219afa0e8da7b72");
                    } else {
                        TakeoutPrefs.putBoolean(AlitaDevSettingActivity.this, key, rb);
                        return false;
                    }
                }
            }));

            rootConfigItems.addChild(NodeFactory.create("数据下行使用[线下]环境").setEnabled(true).setLabelAndHighlight("alita_data_download_develop", false).setFilter(new ConfigTreeNode.FilterCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean accept(String key, boolean rb, boolean checkedChanged) {
                    if (PatchProxy.isSupport(new Object[]{key, rb ? (byte) 1 : (byte) 0, checkedChanged ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "67ab914d19d0f7ca7db6f20aaf423c4b", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{key, rb ? (byte) 1 : (byte) 0, checkedChanged ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "67ab914d19d0f7ca7db6f20aaf423c4b");
                    } else {
                        TakeoutPrefs.putBoolean(AlitaDevSettingActivity.this, key, rb);
                        return false;
                    }
                }
            }));

            // This is the only toggle that passes true as the second setLabelAndHighlight
            // argument.
            rootConfigItems.addChild(NodeFactory.create("Horn使用[线下]环境").setEnabled(true).setLabelAndHighlight("alita_horn_develop", true).setFilter(new ConfigTreeNode.FilterCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean accept(String key, boolean rb, boolean checkedChanged) {
                    if (PatchProxy.isSupport(new Object[]{key, rb ? (byte) 1 : (byte) 0, checkedChanged ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "2176be5ce0dcaa4b69ed0cf2968f6a62", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{key, rb ? (byte) 1 : (byte) 0, checkedChanged ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "2176be5ce0dcaa4b69ed0cf2968f6a62");
                    } else {
                        TakeoutPrefs.putBoolean(AlitaDevSettingActivity.this, key, rb);
                        return false;
                    }
                }
            }));

            // This is the only toggle that also carries a tag string.
            rootConfigItems.addChild(NodeFactory.create("显示QA测试log").setTag("Alita测试log开关, 默认关闭").setEnabled(true).setLabelAndHighlight("alita_log_enable", false).setFilter(new ConfigTreeNode.FilterCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean accept(String key, boolean rb, boolean checkedChanged) {
                    if (PatchProxy.isSupport(new Object[]{key, rb ? (byte) 1 : (byte) 0, checkedChanged ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "6632243119b4650f8b4c79bea3133c8b", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{key, rb ? (byte) 1 : (byte) 0, checkedChanged ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "6632243119b4650f8b4c79bea3133c8b");
                    } else {
                        TakeoutPrefs.putBoolean(AlitaDevSettingActivity.this, key, rb);
                        return false;
                    }
                }
            }));

            ConfigTreeNode operatorNode = NodeFactory.create("Alita 算子测试");
            // getHostActivity already returns this activity here, because onCreate set
            // hostActivity before calling initDevConfigs.
            this.operatorInput = new EditText(this.getHostActivity());
            this.operatorInput.setText("alita.discretize_array");
            operatorNode.setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "334d127f287a28ab3e8a5e6b85c3d2b3", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "334d127f287a28ab3e8a5e6b85c3d2b3");
                    }
                }
            });
            rootConfigItems.addChild(operatorNode);

            // A tap opens the capture URI with type 1; onLongClick returns true, which reports the
            // long press as handled.
            ConfigTreeNode playgroundNode = NodeFactory.create("Alita Playground").setTag("长按手动输入zip url");
            playgroundNode.setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "3b181df86acc4021825da17f57d70ea8", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "3b181df86acc4021825da17f57d70ea8");
                    } else {
                        // The URI is the app's scheme string resource followed by
                        // ://router.app.example/capture; all three capture entries share it and
                        // differ only in the type extra: 1 for Playground, 2 for the debugger
                        // connection, 3 for Autotest.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AlitaDevSettingActivity.this.getResources().getString(R.string.scheme) + "://router.app.example/capture"));
                        intent.putExtra("type", 1);
                        AlitaDevSettingActivity.this.startActivity(intent);
                    }
                }
            });
            playgroundNode.setLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "de94491e00daad4edb49b74ac9cf0e56", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "de94491e00daad4edb49b74ac9cf0e56");
                    } else {
                        return true;
                    }
                }
            });

            rootConfigItems.addChild(playgroundNode);

            // Same wiring as the Playground node, except that it sends type 3.
            ConfigTreeNode autotestNode = NodeFactory.create("Alita Autotest").setTag("长按手动输入zip url");
            autotestNode.setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "ecb9ee8562cdbd61a77e2ba25f51f581", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "ecb9ee8562cdbd61a77e2ba25f51f581");
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AlitaDevSettingActivity.this.getResources().getString(R.string.scheme) + "://router.app.example/capture"));
                        intent.putExtra("type", 3);
                        AlitaDevSettingActivity.this.startActivity(intent);
                    }
                }
            });
            autotestNode.setLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "c9ea2b9f027c919b2c4be1ca3d41c59b", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "c9ea2b9f027c919b2c4be1ca3d41c59b");
                    } else {
                        return true;
                    }
                }
            });
            rootConfigItems.addChild(autotestNode);

            // Opens AlitaBundleManageActivity by its explicit class, unlike the capture entries,
            // which resolve through the URI.
            rootConfigItems.addChild(NodeFactory.create("Alita本地Bundle管理页").setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "cef963cbc58ee1a26693cb46bd607b8f", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "cef963cbc58ee1a26693cb46bd607b8f");
                    } else {
                        Intent intent = new Intent(AlitaDevSettingActivity.this, AlitaBundleManageActivity.class);
                        AlitaDevSettingActivity.this.startActivity(intent);
                    }
                }
            }));

            // Its three children open the capture URI with type 2, call disconnect on the
            // AlitaDebugger singleton, or call autoConnect(true).
            ConfigTreeNode debuggerNode = NodeFactory.create("Alita Debugger");
            debuggerNode.addChild(NodeFactory.create("建立连接").setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "a825ec6acf2baa6485c72ca7b067ac1c", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "a825ec6acf2baa6485c72ca7b067ac1c");
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AlitaDevSettingActivity.this.getResources().getString(R.string.scheme) + "://router.app.example/capture"));
                        intent.putExtra("type", 2);
                        AlitaDevSettingActivity.this.startActivity(intent);
                    }
                }
            }));
            debuggerNode.addChild(NodeFactory.create("断开连接").setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "139f32a4cacebcbcbb39a9aece518add", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "139f32a4cacebcbcbb39a9aece518add");
                    } else {
                        AlitaDebugger.getInstance().disconnect();
                    }
                }
            }));
            debuggerNode.addChild(NodeFactory.create("使用上一次的地址建立连接").setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "170b69e26211d99a5cc1b637be13ae05", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "170b69e26211d99a5cc1b637be13ae05");
                    } else {
                        AlitaDebugger.autoConnect(true);
                    }
                }
            }));
            debuggerNode.setChildrenChecked(true);
            rootConfigItems.addChild(debuggerNode);


            rootConfigItems.setChecked(true);
            // Flattening runs only after every node is attached, because any child added to the
            // tree afterwards would be missing from configItems and the adapter.
            this.expandConfigItems(rootConfigItems);
        }
    }

    private void expandConfigItems(ConfigTreeNode root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, patchRedirect, false, "c0c41b441708fa7c8c2a6ee43217b56a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, patchRedirect, false, "c0c41b441708fa7c8c2a6ee43217b56a");
        } else {
            // root.getChildren() must be non-null here, whereas flattenConfigItems checks for
            // null; only the root's direct children are set checked, and deeper nodes keep the
            // state they were built with.
            for (ConfigTreeNode node : root.getChildren()) {
                node.setChecked(true);
                this.flattenConfigItems(node);
            }

        }
    }

    private void flattenConfigItems(ConfigTreeNode node) {
        if (PatchProxy.isSupport(new Object[]{node}, this, patchRedirect, false, "01278148305b2496cc113db4582540c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{node}, this, patchRedirect, false, "01278148305b2496cc113db4582540c4");
        } else if (node != null) {
            // A node is added before its children, which gives pre-order: the Debugger group lands
            // at index 8, followed by its three actions at 9 to 11. Null nodes are skipped, and a
            // node reachable twice would be added twice.
            this.configItems.add(node);
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                for (ConfigTreeNode child : node.getChildren()) {
                    this.flattenConfigItems(child);
                }
            }

        }
    }

    /**
     * parse 列表参数
     */
    private static ArrayList<Object> parseNumberList(String inputJson) {
        if (PatchProxy.isSupport(new Object[]{inputJson}, null, patchRedirect, true, "c82e4c0fad83725ce1cf481f5698b4fe", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{inputJson}, null, patchRedirect, true, "c82e4c0fad83725ce1cf481f5698b4fe");
        } else {
            // Removes every double quote, splits on commas and turns the literal null into a null
            // element. For example, "1",2.5,null becomes [1.0, 2.5, null]. An empty input yields
            // one empty token, and a token like " null" with a leading space fails the equals
            // test; both make parseDouble throw NumberFormatException. Trailing commas produce no
            // tokens, because split drops trailing empty strings.
            String[] sourceStrArray = inputJson.replace("\"", "").toString().split(",");
            ArrayList<Object> number = new ArrayList<Object>();
            for (int i = 0; i < sourceStrArray.length; i++) {
                if (sourceStrArray[i].equals("null")) {
                    number.add(null);
                } else {
                    number.add(Double.valueOf(Double.parseDouble(sourceStrArray[i].toString())));
                }
            }
            return number;
        }
    }

    /**
     * parse number
     */
    private static Number parseNumber(String inputJson) {
        if (PatchProxy.isSupport(new Object[]{inputJson}, null, patchRedirect, true, "5eb591178aa61a905bead8931056ad1a", 4611686018427387904L)) {
            return (Number) PatchProxy.accessDispatch(new Object[]{inputJson}, null, patchRedirect, true, "5eb591178aa61a905bead8931056ad1a");
        } else {
            // The result is always a boxed Double; null input throws NullPointerException and text
            // that does not parse throws NumberFormatException.
            return Double.parseDouble(inputJson);
        }
    }

    /**
     * parse 值列表参数
     */
    private static List parseValueList(String input, String name) {
        if (PatchProxy.isSupport(new Object[]{input, name}, null, patchRedirect, true, "d59d46cafb158ffecfc14d004d9c2652", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{input, name}, null, patchRedirect, true, "d59d46cafb158ffecfc14d004d9c2652");
        } else {
            String[] sourceStrArray = input.replace("\"", "").toString().split(",");
            List valueList = null;
            // Only the first token is tested, and later tokens are not checked before the numeric
            // branch parses them. For example, 1,x throws NumberFormatException on x.
            boolean check = AlitaDevSettingActivity.isNumeric(sourceStrArray[0].toString());
            // The numeric branch runs for any of the listed names or an empty name, whatever the
            // tokens are. So a,b with name day_array throws on a, while a,b with name tags returns
            // the strings [a, b].
            if ((name.equals("year_array") || name.equals("month_array") || name.equals("day_array") ||
                    name.equals("hour_array") || name.equals("minute_array") || name.equals("second_array") || name.equals(
                    "weekday_array") || name.equals("past_array") || name.equals("")) || check || sourceStrArray[0].equals(
                    "null")) {
                valueList = new ArrayList<Number>();
                for (int i = 0; i < sourceStrArray.length; i++) {
                    if (sourceStrArray[i].equals("null")) {
                        valueList.add(null);
                    } else {
                        valueList.add(Double.valueOf(Double.parseDouble(sourceStrArray[i].toString())));
                    }
                }
            } else {
                // Arrays.asList gives a fixed-size view over the token array: set works, but add
                // and remove throw UnsupportedOperationException.
                valueList = (List) Arrays.asList(sourceStrArray);
            }
            return valueList;
        }
    }

    private static boolean isNumeric(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, patchRedirect, true, "0da0d3888c5290cf67527beb4744a1cf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{source}, null, patchRedirect, true, "0da0d3888c5290cf67527beb4744a1cf");
        } else {
            // The whole string must match: any number of leading minus signs (so --5 passes), then
            // digits, then an optional fraction with digits on both sides of the dot. So 3 and
            // -2.5 match, while .5, 5., +5 and 1e3 do not.
            String sReg = "-*\\d+(\\.\\d+)?";
            Pattern pattern = Pattern.compile(sReg);
            return pattern.matcher(source).matches();
        }
    }

    /**
     * parse 值map参数
     */
    private static Map parseValueMap(String input, String name) {
        if (PatchProxy.isSupport(new Object[]{input, name}, null, patchRedirect, true, "a90163e60b34272df98e67ab3c467a5c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{input, name}, null, patchRedirect, true, "a90163e60b34272df98e67ab3c467a5c");
        } else {
            // Each element is cast to String, so the input must take the string branch of
            // parseValueList, meaning a name outside the listed set and a non-numeric first token.
            List source = AlitaDevSettingActivity.parseValueList(input, name);
            // Get a HashMap object
            Map hm = new HashMap();
            for (int i = 0; i < source.size(); i++) {
                String entry = (String) source.get(i);
                // The key runs from index 1 up to the first colon and the value from after that
                // colon up to the first ]. So [a:1],[b:2] gives {a=1.0, b=2.0}, and a repeated key
                // keeps its last value. An entry lacking : or ] makes indexOf return -1, and
                // substring then throws StringIndexOutOfBoundsException.
                hm.put(entry.substring(1, entry.indexOf(":")), Double.parseDouble(entry.substring(entry.indexOf(":") + 1, entry.indexOf("]"))));
            }
            return hm;
        }
    }

    /**
     * Receives the title bar's two actions: the left one performs onBackPressed and the right one
     * is ignored.
     */
    private class BackListener implements AlitaActionBar.ActionBarListener {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Private, so only the enclosing activity creates it, once for each setContentView call.
         */
        private BackListener() {
            if (PatchProxy.isSupport(new Object[]{AlitaDevSettingActivity.this}, this, patchRedirect, false, "38e7278caf9ca296eac9a97867ca2614", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AlitaDevSettingActivity.this}, this, patchRedirect, false, "38e7278caf9ca296eac9a97867ca2614");
            }
        }

        @Override
        public void onLeftClick() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "07a33cd3984559ef4ba2d3f0e4911c9c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "07a33cd3984559ef4ba2d3f0e4911c9c");
            } else {
                AlitaDevSettingActivity.this.onBackPressed();
            }

        }

        /**
         * The bar's right action has no effect on this screen.
         */
        @Override
        public void onRightClick() {
        }
    }
}
