/*
 * Shows a list of places from the view model as markers on a Google map and a detail panel for the
 * selected one. The map is requested in onViewCreated, and click listeners and LiveData observers
 * are attached only in onMapReady, so googleMap is set before any observer uses it. Each places
 * emission clears the map, rebuilds the marker-to-place table and fits the camera to the markers.
 * Selection goes through viewModel.selectedPlace, whose observer swaps the marker to its selected
 * icon and slides the panel. The building logo is built inside bgWork and kept in a volatile field
 * that icon creation reads.
 */
package com.mitanix.feature_about.ui.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.device.extension.toHttpsUrl as toUrl
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.slideDown
import com.mitanix.baseapp.domain.utils.slideUp
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.evmedex.domain.entity.Place
import com.mitanix.evmedex.domain.entity.PlaceIconType
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel

import app.about.databinding.AmenitiesMapBinding
import app.util.dial
import app.util.ifBothNotNull
import app.util.openMap

import org.jetbrains.anko.browse
import org.jetbrains.anko.dimen
import org.jetbrains.anko.email
import org.jetbrains.anko.sdk27.coroutines.onClick

import eu.dralania.swp.aota1185.R.color as ColorResIds
import eu.dralania.swp.aota1185.R.dimen as DimenIds
import eu.dralania.swp.aota1185.R.drawable as DrawableIds
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.menu as MenuIds
import eu.dralania.swp.aota1185.R.id as ViewIds

class AmenitiesMapFragment :
    BaseSwpToolbarFragment<AmenitiesMapBinding, AmenitiesMapViewModel>(AmenitiesMapViewModel::class, FeatureAboutBR.amenities_map_fragment),
    OnMapReadyCallback {

    /**
     * Lazy because requireActivity only works once the fragment is attached; this one pixel size
     * is the width and height of every marker bitmap and the basis of the logo circle.
     */
    private val iconImageSize by lazy { requireActivity().dimen(DimenIds.markerIconSize) }

    private lateinit var googleMap: GoogleMap
    /**
     * Keys are the Marker objects returned by addMarker; click handlers look places up here, and
     * the table is emptied on every reload together with the map.
     */
    private val placeMarkers = hashMapOf<Marker, Place>()
    /**
     * Written inside bgWork and read when icons are built; while still null the MY_BUILDING marker
     * gets the default marker instead.
     */
    @Volatile
    private var myBuildingIcon: Bitmap? = null

    /**
     * Remembers which marker shows the selected icon so the next marker click can switch it back.
     */
    private var selectedMarker: Marker? = null
    /**
     * Guards the slide animations so a repeated selection or clear does not animate twice.
     */
    private var placeDetailVisible = false

    override val screenName: String?
        get() = "About_Neighbourhood"

    /**
     * Glide's submit().get() blocks until the logo is loaded at iconImageSize square, which is why
     * the work runs inside bgWork.
     */
    private fun createBuildingIcon() {
        bgWork {
            val scaledBuildingIcon = Bitmap.createScaledBitmap(
                    Glide.with(this@AmenitiesMapFragment).asBitmap()
                            .load(BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT))
                            .submit(iconImageSize, iconImageSize)
                            .get(),
                    iconImageSize, iconImageSize, true
            )
            // Logo is drawn on a white background before being cut into a circle
            val scaledBuildingIconWithBackground = Bitmap.createBitmap(
                    scaledBuildingIcon.width, scaledBuildingIcon.height, scaledBuildingIcon.config
            )
            val canvas = Canvas(scaledBuildingIconWithBackground)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(scaledBuildingIcon, 0f, 0f, null)
            // Assigned only after the bitmap is complete, so readers see either null or the
            // finished round icon.
            myBuildingIcon = scaledBuildingIconWithBackground.makeCircular()
        }
    }

    // Clips the bitmap to a circle and draws a coloured border around it
    private fun Bitmap.makeCircular(): Bitmap {
        // ARGB_8888 gives an alpha channel, so pixels outside the circle stay transparent.
        val circleBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.isAntiAlias = true
        // Only this paint's opaque alpha matters: the circle drawn with it is the mask, and its
        // grey never reaches the output.
        paint.color = Color.rgb(66, 66, 66)

        val borderPaint = Paint()
        borderPaint.isAntiAlias = true
        // Without an attached context the border keeps Paint's default black.
        context?.let { borderPaint.color = ContextCompat.getColor(it, ColorResIds.accent) }
        borderPaint.style = Paint.Style.STROKE

        val canvas = Canvas(circleBitmap)
        // Starts from a fully transparent canvas so only the circle area gets alpha.
        canvas.drawARGB(0, 0, 0, 0)
        // Centre and radius are both iconImageSize / 2, e.g. 48 px gives centre (24, 24) and
        // radius 24; this matches the bitmap only because createBuildingIcon scaled it to
        // iconImageSize.
        canvas.drawCircle(
                iconImageSize / 2f, iconImageSize / 2f,
                iconImageSize / 2f, paint
        )

        // SRC_IN keeps logo pixels only where the circle already has alpha, cutting the square
        // logo to a disc.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(this, 0f, 0f, paint)

        // A stroke paint with the default zero width draws a hairline ring on the circle's edge.
        canvas.drawCircle(
                iconImageSize / 2f, iconImageSize / 2f,
                iconImageSize / 2f, borderPaint
        )

        return circleBitmap
    }

    /**
     * MY_BUILDING always returns the cached logo whatever isSelected is; other types draw a tinted
     * vector into the marker background, and a null bitmap falls back to the default marker.
     */
    private fun createPlaceIcon(iconType: PlaceIconType, isSelected: Boolean): BitmapDescriptor {
        val icon: Bitmap? = when (iconType) {
            PlaceIconType.MY_BUILDING -> myBuildingIcon
            else -> {
                val fgcolorRes = if (isSelected) {
                    ColorResIds.accent
                } else android.R.color.white
                val dr = if (isSelected) {
                    DrawableIds.bgMarkerSelected
                } else {
                    DrawableIds.bgMarker
                }
                // The !! means every type other than MY_BUILDING must have an iconResId, or this
                // throws; the zero bounds are replaced when the layer drawable is sized.
                val i = VectorDrawableCompat.create(resources, iconType.iconResId!!, null)?.apply {
                    setBounds(0, 0, 0, 0)
                    setTint(ContextCompat.getColor(requireContext(), fgcolorRes))
                }

                val drawable = ContextCompat.getDrawable(requireContext(), dr)

                // The marker background is a layer list whose icon layer is replaced by the tinted place icon
                val l = drawable as LayerDrawable
                // mutate() stops the layer swap from changing other drawables loaded from the same
                // resource.
                l.mutate()
                l.setDrawableByLayerId(ViewIds.markerIcon, i)
                l.invalidateSelf()

                // Setting the layer drawable's bounds also lays out its layers, including the
                // tinted icon, before drawing into the square bitmap.
                l.setBounds(0, 0, iconImageSize, iconImageSize)
                val bitmap = Bitmap.createBitmap(iconImageSize, iconImageSize, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                l.draw(canvas)
                bitmap
            }
        }

        return icon?.let { BitmapDescriptorFactory.fromBitmap(it) } ?: BitmapDescriptorFactory.defaultMarker()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap.apply {
            // Listeners are set before setupObservers so clicks can only act on markers the
            // observers create.
            setOnMarkerClickListener(this@AmenitiesMapFragment::onMarkerClick)
            setOnMapClickListener(this@AmenitiesMapFragment::onMapClick)
            uiSettings.isZoomControlsEnabled = true
        }
        setupObservers()
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        selectedMarker?.let {
            // The !! relies on the previous marker still being in placeMarkers, which holds
            // because a reload resets selectedMarker.
            it.setIcon(createPlaceIcon(placeMarkers[it]!!.icon, false))
        }

        placeMarkers[marker]?.let {
            // postValue delivers later, so the selected icon and panel appear when the observer
            // runs; clicks on markers missing from the table are ignored.
            viewModel.selectedPlace.postValue(Pair(marker, it))
            selectedMarker = marker
        }

        // Returning true consumes the click, so the map's default marker handling does not run.
        return true
    }

    private fun onMapClick(latLng: LatLng) {
        viewModel.selectedPlace.value?.let { placePair ->
            placePair.first.setIcon(createPlaceIcon(placePair.second.icon, false))
            // Posting null lets the observer hide the panel, collapse the sheet and reset
            // selectedMarker.
            viewModel.selectedPlace.postValue(null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.amenitiesMap, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.actionFilter) {
            viewModel.openFilter()
        }
        // The filter is opened, but the event still goes to the base class.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logo loading starts before the map is requested, giving it time to finish before markers
        // are built.
        createBuildingIcon()
        (childFragmentManager.findFragmentById(ViewIds.mapFragment) as SupportMapFragment).getMapAsync(this)
        setHasOptionsMenu(true)
        setupListeners()
    }

    private fun setupListeners() {
        with(binding) {
            imageViewActionShowContacts.onClick {
                // A null sheetExpanded counts as collapsed, so the first tap expands.
                if (viewModel.sheetExpanded.value == true) {
                    viewModel.sheetExpanded.postValue(false)
                    imageViewActionShowContacts.setImageResource(DrawableIds.icShowContacts)
                } else {
                    viewModel.sheetExpanded.postValue(true)
                    imageViewActionShowContacts.setImageResource(DrawableIds.icHideContacts)
                }
            }

            imgCall.onClick {
                // These actions read the view model's selected-place fields and do nothing when a
                // field is null.
                viewModel.selectedPlacePhone?.let { phoneNumber ->
                    imgCall.context.dial(phoneNumber)
                }
            }
            imgWeb.onClick {
                viewModel.selectedPlaceUrl?.let { url ->
                    imgWeb.context.browse(url)
                }
            }
            // Opens a map only when the place has both coordinates.
            imgMap.onClick {
                viewModel.selectedPlaceValue?.let { place ->
                    ifBothNotNull(place.gps.latitude, place.gps.longitude) { latitude, longitude ->
                        imgMap.context.openMap(latitude, longitude, place.name)
                    }
                }
            }
            imgEmail.onClick {
                viewModel.selectedPlaceEmail?.let { mail ->
                    imgEmail.context.email(mail)
                }
            }
            imgFacebook.onClick {
                // The Facebook value is passed through toUrl before browsing.
                viewModel.selectedPlaceFacebook?.let { facebook ->
                    imgFacebook.context.browse(facebook.toUrl())
                }
            }
        }
    }

    private fun setupObservers() {
        viewModel.places.observe(viewLifecycleOwner) { places ->
            places?.let {
                with(googleMap) {
                    // clear() removes every marker, so the table and selection are reset with it
                    // to avoid stale Marker keys.
                    clear()
                }
                placeMarkers.clear()
                selectedMarker = null
                viewModel.selectedPlace.postValue(null)

                // Places lacking either coordinate get no marker; a place with id -1 gets zIndex
                // 1.0 and is drawn above the rest at 0.5.
                places.forEach { place ->
                    ifBothNotNull<Double, Double, Unit>(place.gps.latitude, place.gps.longitude) { latitude, longitude ->
                        val markerOptions = MarkerOptions()
                                .flat(true)
                                .icon(createPlaceIcon(place.icon, false))
                                .position(LatLng(latitude, longitude))
                                .anchor(0.5f, 0.5f)
                                .zIndex(if (place.id == -1L) 1.0f else 0.5f)
                        googleMap.addMarker(markerOptions)?.let { marker ->
                            placeMarkers[marker] = place
                            // Reselects the place whose id the view model holds after each reload.
                            if (viewModel.placeId == place.id) {
                                viewModel.selectedPlace.postValue(Pair(marker, place))
                            }
                        }
                    }
                }
            }
            // Runs even for a null list, fitting to whatever markers remain.
            fitMapToMarkers()
        }

        // A non-null pair shows the selected icon and panel; null hides the panel, collapses the
        // sheet and clears the marker reference.
        viewModel.selectedPlace.observe(this) { placePair ->
            placePair?.let {
                it.first.setIcon(createPlaceIcon(it.second.icon, true))
                if (!placeDetailVisible) {
                    binding.layoutPlaceDetail.slideUp()
                    placeDetailVisible = true
                }
            } ?: run {
                if (placeDetailVisible) {
                    binding.layoutPlaceDetail.slideDown()
                    placeDetailVisible = false
                }
                viewModel.sheetExpanded.postValue(false)
                binding.imageViewActionShowContacts.setImageDrawable(
                        ContextCompat.getDrawable(binding.imageViewActionShowContacts.context, DrawableIds.icShowContacts)
                )
                selectedMarker = null
            }
        }
    }

    private fun fitMapToMarkers() {
        // LatLngBounds.Builder.build() throws when no point was included, so an empty table
        // returns early.
        if (placeMarkers.isEmpty()) return
        with (LatLngBounds.Builder()) {
            placeMarkers.forEach {
                include(it.key.position)
            }
            // The bounds get 100 px of padding so edge markers are not cut off.
            val cu = CameraUpdateFactory.newLatLngBounds(build(), 100)
            googleMap.animateCamera(cu)
        }
    }
}
