/*
 * Picks the binding class for the reservation screens, and for the profile package's reservation
 * list, purely from a view's root tag, and maps those six tags back to layout resource ids.
 * getDataBinder ignores its layoutId argument. collectDependencies adds the base adapter mapper
 * and the base and baseapp modules' mappers.
 */
package com.mitanix.feature_reservation;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper of the feature_reservation module, as the data binding compiler writes it for a module with no binding
 * layouts of its own: it binds nothing and brings in the base modules' mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Tags are compared in order and the first equal one wins; getTag is read again for each
    // comparison. A null tag matches none and reaches the null return.
    if ("layout/fragment_product_list_0".equals(view.getTag())) return new reservation.binding.ProductListBinding(component, view);
    if ("layout/fragment_product_detail_0".equals(view.getTag())) return new reservation.binding.ProductDetailBinding2(component, view);
    if ("layout/fragment_reservation_success_0".equals(view.getTag())) return new reservation.binding.ReservationSuccessBinding(component, view);
    if ("layout/fragment_additional_info_0".equals(view.getTag())) return new reservation.binding.AdditionalInfoBindingImpl(component, view);
    if ("layout/fragment_edit_reservation_0".equals(view.getTag())) return new reservation.binding.EditReservationBindingImpl(component, view);
    if ("layout/fragment_my_reservation_list_0".equals(view.getTag())) return new app.profile.databinding.MyReservationListBindingImpl(component, view);
    // Null here means no binding for this view, whatever layoutId was passed.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No multi-view (merge) layouts are bound by this mapper.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Must stay in step with getDataBinder: the same six tags, each mapped to the layout it names.
    if ("layout/fragment_product_list_0".equals(tag)) return eu.dralania.swp.aota1185.R.layout.fragment_product_list;
    if ("layout/fragment_product_detail_0".equals(tag)) return eu.dralania.swp.aota1185.R.layout.fragment_product_detail;
    if ("layout/fragment_reservation_success_0".equals(tag)) return eu.dralania.swp.aota1185.R.layout.fragment_reservation_success;
    if ("layout/fragment_additional_info_0".equals(tag)) return eu.dralania.swp.aota1185.R.layout.fragment_additional_info;
    if ("layout/fragment_edit_reservation_0".equals(tag)) return eu.dralania.swp.aota1185.R.layout.fragment_edit_reservation;
    if ("layout/fragment_my_reservation_list_0".equals(tag)) return eu.dralania.swp.aota1185.R.layout.fragment_my_reservation_list;
    // Unknown or null tags give 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    return result;
  }
}
