package com.meituan.sankuai.navisdk.shild.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/** Life cycle of an agent or of the page that hosts agents; the states are {@link LifeCycleState}'s. */
public interface IAgentLifeCycle {

    int getLifeStatus();

    void setLifeStatus(int state);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onReStart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
