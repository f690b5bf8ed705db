/*
 * Debug screen for composing a mock order and switching the app's order data to it. onCreate loads
 * the last saved values from DebugOrderStore into the form and binds the forbid-network checkbox
 * to DebugConfig. Three pick buttons launch an external location-search activity, whose result
 * fills the start, end or passenger coordinates. Submitting reads the form into a MockOrder and
 * validates it. It then saves the order, installs MockOrderRouter and MockNewOrderRouter on the
 * two data source proxies, and enqueues an accept-order request built from the order.
 */
package com.meituan.qcs.r.module.dev.core.order;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.qcs.r.andorid.order.datasource.OrderDataSourceProxy;
import com.meituan.qcs.r.android.neworder.datasource.request.AcceptOrderRequest;
import com.meituan.qcs.request.dispatchqueue.internal.DispatchQueue;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.dev.core.LatLng;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

public class MockOrderActivity extends BaseActivity {

  /**
   * These request codes let onActivityResult route each location-picker result back to the field
   * group it fills.
   */
  private static final int REQUEST_START_SELECT = 1;
  private static final int REQUEST_END_SELECT = 2;
  private static final int REQUEST_PASSENGER_SELECT = 3;
  private CheckBox forbiddenNetworkCheckBox;
  private TextView orderIdView;
  private RadioGroup orderTypeGroup;
  private TextView startLatView;
  private TextView startLngView;
  private TextView startPoiIdView;
  private TextView startNameView;
  private TextView endLatView;
  private TextView endLngView;
  private TextView endPoiIdView;
  private TextView endNameView;
  private TextView passengerLatView;
  private TextView passengerLngView;
  private DebugOrderStore mockOrderData;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dev_activity_mock_order);
    // mockOrderData must be set before initViews, which reads every saved value from it.
    mockOrderData = new DebugOrderStore(getApplicationContext());
    initForbiddenNetworkSwitch();
    initViews();
  }

  @Override
  protected void configView(ViewConfig viewConfig) {
    super.configView(viewConfig);
    viewConfig.setBottom(R.string.dev_title)
        .setVisible(true);
  }

  private void initForbiddenNetworkSwitch() {
    forbiddenNetworkCheckBox = findViewById(R.id.order_forbidden_network);
    forbiddenNetworkCheckBox.setChecked(DebugConfig.getInstance().isForbidNetworkDuringMock());
    // The listener writes to the DebugConfig singleton on every toggle, so the setting sticks
    // without submitting an order. It is static because it uses no activity state.
    forbiddenNetworkCheckBox.setOnCheckedChangeListener(MockOrderActivity::onForbiddenNetworkChanged);
  }

  private static void onForbiddenNetworkChanged(CompoundButton button, boolean isChecked) {
    DebugConfig.getInstance().setForbidNetworkDuringMock(isChecked);
  }

  private void initViews() {

    orderIdView = findViewById(R.id.et_mock_order_id);
    orderIdView.setText(mockOrderData.getOrderId());

    orderTypeGroup = findViewById(R.id.order_type);
    // Any saved type other than "ASSIGN" selects the grab button, matching the two values
    // submitMockOrder writes.
    if (mockOrderData.getOrderType().equals("ASSIGN")) {
      orderTypeGroup.check(R.id.order_type_assign);
    } else {
      orderTypeGroup.check(R.id.order_type_grab);
    }

    startLatView = (TextView) findViewById(R.id.et_start_lat);
    // Coordinates are always written back, so a saved zero shows as "0.0". POI ids and names below
    // are set only when non-empty; otherwise the field keeps its inflated text.
    startLatView.setText(String.valueOf(mockOrderData.getStartLat()));
    startLngView = findViewById(R.id.et_start_lng);
    startLngView.setText(String.valueOf(mockOrderData.getStartLng()));

    startPoiIdView = (TextView) findViewById(R.id.et_start_poiid);
    if (!TextUtils.isEmpty(mockOrderData.getStartPoiId())) {
      startPoiIdView.setText(mockOrderData.getStartPoiId());
    }
    startNameView = (TextView) findViewById(R.id.et_start_name);
    if (!TextUtils.isEmpty(mockOrderData.getStartName())) {
      startNameView.setText(mockOrderData.getStartName());
    }

    endLatView = (TextView) findViewById(R.id.et_end_lat);
    endLatView.setText(String.valueOf(mockOrderData.getEndLat()));
    endLngView = (TextView) findViewById(R.id.et_end_lng);
    endLngView.setText(String.valueOf(mockOrderData.getEndLng()));

    endPoiIdView = (TextView) findViewById(R.id.et_end_poiid);
    if (!TextUtils.isEmpty(mockOrderData.getEndPoiId())) {
      endPoiIdView.setText(mockOrderData.getEndPoiId());
    }
    endNameView = (TextView) findViewById(R.id.et_end_name);
    if (!TextUtils.isEmpty(mockOrderData.getEndName())) {
      endNameView.setText(mockOrderData.getEndName());
    }

    passengerLatView = (TextView) findViewById(R.id.et_passenger_lat);
    passengerLatView.setText(String.valueOf(mockOrderData.getPassengerLat()));
    passengerLngView = (TextView) findViewById(R.id.et_passenger_lng);
    passengerLngView.setText(String.valueOf(mockOrderData.getPassengerLng()));


    findViewById(R.id.btn_start_select).setOnClickListener(this::onStartSelectClick);
    findViewById(R.id.btn_end_select).setOnClickListener(this::onEndSelectClick);
    findViewById(R.id.btn_passenger_select).setOnClickListener(this::onPassengerSelectClick);
    findViewById(R.id.btn_mock_order).setOnClickListener(this::submitMockOrder);

  }

  private void onStartSelectClick(View view) {
    startLocationPicker(REQUEST_START_SELECT);
  }

  private void onEndSelectClick(View view) {
    startLocationPicker(REQUEST_END_SELECT);
  }

  private void onPassengerSelectClick(View view) {
    startLocationPicker(REQUEST_PASSENGER_SELECT);
  }

  private void submitMockOrder(View view) {
    MockOrder order = new MockOrder();
    order.orderId = orderIdView.getText().toString();
    // The status is fixed at 3, whatever the form holds.
    order.orderStatus = 3;

    if (orderTypeGroup.getCheckedRadioButtonId() == R.id.order_type_assign) {
      order.dispatchType = "ASSIGN";
    } else {
      order.dispatchType = "GRAB";
    }

    // A point, with its name and POI id, is set only when both parsed values are non-zero. For
    // example, 39.9 and 0 leaves departure null, and so does any point lying exactly on the
    // equator or the prime meridian.
    double startLat = NumberParser.parseDouble(startLatView.getText().toString());
    double startLng = NumberParser.parseDouble(startLngView.getText().toString());
    if (startLat != 0 && startLng != 0) {
      order.departure = new LatLng(startLat, startLng);
      order.departureName = startNameView.getText().toString();
      order.departurePoiId = startPoiIdView.getText().toString();
    }

    double endLat = NumberParser.parseDouble(endLatView.getText().toString());
    double endLng = NumberParser.parseDouble(endLngView.getText().toString());
    if (endLat != 0 && endLng != 0) {
      order.destination = new LatLng(endLat, endLng);
      order.destinationName = endNameView.getText().toString();
      order.destinationPoiId = endPoiIdView.getText().toString();
    }

    double passengerLat = NumberParser.parseDouble(passengerLatView.getText().toString());
    double passengerLng = NumberParser.parseDouble(passengerLngView.getText().toString());
    if (passengerLat != 0 && passengerLng != 0) {
      order.passengerLocation = new LatLng(passengerLat, passengerLng);
    }

    // Validation runs after every field is copied, so one toast covers any missing part, and
    // nothing is saved or installed.
    if (!order.isValid()) {
      ToastHelper.show(this, "请输入完整的参数");
      return;
    }

    // The saved values are what initViews shows the next time this screen opens.
    mockOrderData.saveMockOrder(order);
    // Both routers are installed before the accept request is queued. Each router creates its own
    // local source from the same MockOrder.
    OrderDataSourceProxy.getInstance().setDataSource(new MockOrderRouter(order));
    // The name is fully qualified because the imported OrderDataSourceProxy is the other package's
    // class of the same name.
    com.meituan.qcs.r.android.neworder.datasource.OrderDataSourceProxy.getInstance().setDelegate(new MockNewOrderRouter(order));
    AcceptOrderRequest request = AcceptOrderRequest.create(order.buildAcceptableOrder());
    DispatchQueue.getInstance().enqueue(request);
  }

  private void startLocationPicker(int requestCode) {
    // startActivityForResult throws when no activity matches the explicit component, and the catch
    // turns that into a long toast asking for the assistant app.
    try {
      Intent intent = new Intent();
      ComponentName cn =
          new ComponentName("com.meituan.android.qcs.location.assistant",
              "com.meituan.android.qcs.location.assistant.PublicSearchActivity");
      intent.setComponent(cn);
      startActivityForResult(intent, requestCode);
    } catch (Exception e) {
      Toast.makeText(this, "请安装位置助手App", Toast.LENGTH_LONG)
          .show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed picks leave the fields untouched.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    if (requestCode == REQUEST_START_SELECT) {
      // Missing lat/lng extras read as 0, which submitMockOrder then treats as an unset point. The
      // result carries no POI id, so the POI id field keeps its earlier text.
      startLatView.setText(String.valueOf(data.getDoubleExtra("lat", 0)));
      startLngView.setText(String.valueOf(data.getDoubleExtra("lng", 0)));
      startNameView.setText(data.getStringExtra("name"));
    } else if (requestCode == REQUEST_END_SELECT) {
      endLatView.setText(String.valueOf(data.getDoubleExtra("lat", 0)));
      endLngView.setText(String.valueOf(data.getDoubleExtra("lng", 0)));
      endNameView.setText(data.getStringExtra("name"));
    } else if (requestCode == REQUEST_PASSENGER_SELECT) {
      // Passenger picks carry only coordinates; the form has no passenger name field.
      passengerLatView.setText(String.valueOf(data.getDoubleExtra("lat", 0)));
      passengerLngView.setText(String.valueOf(data.getDoubleExtra("lng", 0)));
    }
  }
}
