/*
 * Abstract ListAdapter base for spinner lists that keeps a DataSetObservable for registered
 * observers and a selected position, and notifies the observers whenever that position is set so
 * bound views can rebind. Subclasses supply the count, items, ids, row views and getItemText,
 * while this class fixes one view type, every item enabled and unstable ids. Methods that carry
 * logic first ask PatchProxy.isSupport; when it answers true, the call goes to
 * PatchProxy.accessDispatch and the body below is skipped.
 */
package com.meituan.qcs.uicomponents.widgets.spinner;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseSpinnerAdapter implements ListAdapter {
  /**
   * Read by every PatchProxy.isSupport check in this class; nothing here assigns it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Starts at 0, so the first row counts as selected; it is never checked against getCount.
   */
  private int selectedPosition;

  private DataSetObservable dataSetObservable;

  public BaseSpinnerAdapter() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90ccb7e09037cdf3116fde6ea8e5a90e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90ccb7e09037cdf3116fde6ea8e5a90e");
      return;
    }

    selectedPosition = 0;
    dataSetObservable = new DataSetObservable();
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "9769b0ac7c8638910604018dc089ca76", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "9769b0ac7c8638910604018dc089ca76");
      return;
    }

    // DataSetObservable throws IllegalArgumentException for a null observer and
    // IllegalStateException if the same observer is registered twice.
    dataSetObservable.registerObserver(observer);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "9121831788c7a18fb4fc347f3640b839", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "9121831788c7a18fb4fc347f3640b839");
      return;
    }

    // Unregistering an observer that was never registered throws IllegalStateException.
    dataSetObservable.unregisterObserver(observer);
  }

  public void notifyDataSetChanged() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15292a3250bf85f59dfac1a421bbebda", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15292a3250bf85f59dfac1a421bbebda");
      return;
    }

    // Calls onChanged on each registered observer, which lets a bound list re-read the count and
    // rows.
    dataSetObservable.notifyChanged();
  }

  public void notifyDataSetInvalidated() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "853886d1effdcb562426a7ba9acfc645", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "853886d1effdcb562426a7ba9acfc645");
      return;
    }

    // Calls onInvalidated on each registered observer, telling them the current data should no
    // longer be used.
    dataSetObservable.notifyInvalidated();
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  /**
   * Forwards the arguments unchanged to the subclass getView and returns its row.
   */
  public View getViewDelegate(int position, View convertView, ViewGroup parent) {
    if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "3abbc9c0257d73be52632ebbba165d0b", 4611686018427387904L)) {
      return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "3abbc9c0257d73be52632ebbba165d0b");
    }

    return getView(position, convertView, parent);
  }

  @Override
  public boolean areAllItemsEnabled() {
    return true;
  }

  @Override
  public boolean isEnabled(int position) {
    return true;
  }

  @Override
  public boolean isEmpty() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d19227db4a1dfee323d60592292b93f", 4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d19227db4a1dfee323d60592292b93f");
    }

    // Derived from the subclass count alone: a getCount of 0 gives true, and any positive count
    // gives false.
    return getCount() == 0;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    if (PatchProxy.isSupport(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false, "be246f51bb4eede04387ab18282c6548", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false, "be246f51bb4eede04387ab18282c6548");
      return;
    }

    // The new value is stored before the notification so observers that rebind already read it;
    // setting the same value again still notifies.
    this.selectedPosition = selectedPosition;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Must stay below getViewTypeCount, so 0 is the only valid type while that count is 1.
    return 0;
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  /**
   * Display text for the row at position; subclasses decide what it returns.
   */
  public abstract CharSequence getItemText(int position);
}
