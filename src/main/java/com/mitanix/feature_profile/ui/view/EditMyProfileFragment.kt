/*
 * Edits the user's profile: name and phone fields, a countrySpinner of regions, a languageSpinner
 * of areas within the chosen region, and one switch per notification permission. setupObservers
 * fills the spinners and switches from the view model's LiveData and preselects the user's region
 * and area. setupListeners posts hasChanges on edits and passes the form to onClickUpdateMyProfile
 * on save. populateAreas shares areaNames and userAreaId with both paths, and onViewCreated runs
 * setupObservers before setupListeners.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import app.profile.databinding.EditMyProfileBinding
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import kotlin.math.abs
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick

class EditMyProfileFragment: BaseSwpFragment<EditMyProfileBinding, EditMyProfileViewModel>(EditMyProfileViewModel::class, LayoutIds.fragmentEditMyProfile) {

    private var title: String? = null
    /**
     * Copied from the user on every company detail update. The spinners preselect these ids, and
     * only picking a different id counts as a change.
     */
    private var userRegionId: Long? = null
    private var userAreaId: Long? = null
    private var selectedLocation: Location? = null
    private val regionNames = mutableListOf<String>()
    private val areaNames = mutableListOf<String>()

    override val screenName: String?
        get() = title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        setupListeners()
    }

    private fun setupListeners() {

        binding.saveButton.onClick {
            // Each permission is paired with whether it is turned off (its switch, found by its key
            // tag, is off); only the switches the user changed are sent, as the use case takes one
            // change at a time. A null permissions value sends null.
            val permissionsToUpload = viewModel.notificationPermissions.value?.map {
                Pair(
                    it,
                    !binding.detailsContainer.findViewWithTag<SwitchMaterial>(it.uuid).isChecked
                )
            }?.filter { it.first.disabled != it.second }
            // Region and area are sent as spinner positions, not ids; the spinners list them in
            // companyDetailLiveData's order.
            viewModel.onClickUpdateMyProfile(
                binding.firstNameInput.text.toString(),
                binding.lastNameInput.text.toString(),
                binding.phoneInput.text.toString(),
                binding.countrySpinner.selectedItemPosition,
                binding.languageSpinner.selectedItemPosition,
                permissionsToUpload
            )
        }

        binding.firstNameInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a net change of one character flags an edit. Typing one letter (before 0,
                // count 1) or deleting one (before 1, count 0) gives 1, while pasting three
                // letters gives 3 and swapping one letter for one gives 0.
                if (abs(count - before) == 1) viewModel.hasChanges.postValue(true)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.lastNameInput.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Same one-character rule as the first-name watcher.
                    if (abs(count - before) == 1) viewModel.hasChanges.postValue(true)
                }
            })
        }

        binding.languageSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Finds the area among the selected region's sub-locations. The check against
                // userAreaId keeps the preselection made by populateAreas from counting as a user
                // change.
                viewModel.companyDetailLiveData.value?.locations
                    ?.get(binding.countrySpinner.selectedItemPosition)
                    ?.locations?.get(position)?.let {
                        if (it.id != userAreaId) viewModel.hasChanges.postValue(true)
                    }
            }
        }
    }

    private fun setupObservers() {
        viewModel.companyDetailLiveData.observe(viewLifecycleOwner) {
            // Read from the user's current value on each emission; if the user has not loaded yet,
            // both are null and no region or area is preselected.
            userRegionId = viewModel.user.value?.buildingId
            userAreaId = viewModel.user.value?.locationId

            regionNames.clear()
            var regionPosition: Int? = null
            it?.locations?.forEach { location ->
                regionNames.add(location.name)
                if (location.id == userRegionId) {
                    // The index of the match in regionNames; with no match, the spinner keeps its
                    // first entry.
                    regionPosition = regionNames.lastIndex
                    location.populateAreas()//select user's area as well
                }
            }
            // The adapter gets a copy, so clearing regionNames later cannot change the list it
            // shows.
            binding.countrySpinner.adapter = ArrayAdapter(requireContext(), LayoutIds.itemSpinner, regionNames.toMutableList())
            regionPosition?.let {
                binding.countrySpinner.setSelection(it)
            }

            // Set after the adapter and selection. The spinner reports its selected region here,
            // which rebuilds the area spinner for that region.
            binding.countrySpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    viewModel.companyDetailLiveData.value?.locations?.get(position)?.let {
                        if (it.id != userRegionId) viewModel.hasChanges.postValue(true)
                        selectedLocation = it
                        it.populateAreas()
                    }
                }
            }
        }

        // Every emission removes and rebuilds all switches, so toggles already made on screen are
        // lost.
        viewModel.notificationPermissions.observe(viewLifecycleOwner) { list ->
            binding.detailsContainer.removeAllViews()

            list?.forEach {
                val switch = layoutInflater.inflate(LayoutIds.itemNotificationSwitch, null) as SwitchMaterial
                switch.tag = it.uuid
                // Checked means enabled: disabled false gives a checked switch, while true or null
                // gives an unchecked one.
                switch.isChecked = it.disabled?.not() ?: false
                it.title?.let {
                    switch.text = it
                }
                // Attached after isChecked is set, so the initial state does not mark the form as
                // changed.
                switch.onCheckedChange { buttonView, isChecked ->
                    viewModel.hasChanges.postValue(true)
                }
                binding.detailsContainer.addView(switch)
            }
        }
    }

    /**
     * Rebuilds the area spinner from this location's sub-locations and preselects the one matching
     * userAreaId; otherwise the first area stays selected.
     */
    private fun Location.populateAreas() {
        areaNames.clear()
        var areaPosition: Int? = null
        locations?.forEach { location ->
            areaNames.add(location.name)
            if (location.id == userAreaId) areaPosition = areaNames.lastIndex
        }
        binding.languageSpinner.adapter = ArrayAdapter(requireContext(), LayoutIds.itemSpinner, areaNames.toList())
        areaPosition?.let {
            binding.languageSpinner.setSelection(it)
        }
    }
}
