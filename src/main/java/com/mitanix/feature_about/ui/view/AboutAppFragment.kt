/*
 * Builds the about screen, which shows the app version and build date and the developer's name and
 * logo. Taps open a web page, a feedback email, the open-source licence list or a font licence
 * dialog. The action bar is configured in onCreate. All view work waits for onViewCreated, which
 * fills static texts first, then attaches click handlers, then starts observing the view model.
 */
package com.mitanix.feature_about.ui.view

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.domain.utils.underlineText
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import kotlin.Triple
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R
import app.about.databinding.AboutAppFragmentBinding

class AboutAppFragment : BaseSwpToolbarFragment<AboutAppFragmentBinding, AboutAppViewModel>(AboutAppViewModel::class, R.layout.about_app_fragment) {

	override val screenName = "About_App"
	override val titleResId: Int? = R.string.about_app_title

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		configureActionBar()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
		setupListeners()
		setupObservers()
	}

	/**
	 * Set up all UI element listeners
	 */
	private fun setupListeners() {
		binding.imgDralaniaLogo.onClick { binding.imgDralaniaLogo.context.browse(BuildingConfig.dralaniaWebUrl) }

		binding.btnSendFeedback.onClick {
			// The tap is tracked before the email app is asked to open.
			viewModel.trackAction("FeedbackTap")
			binding.btnSendFeedback.context.email(getString(R.string.about_app_feedback_mail))
		}

		binding.txtLibrariesLicences.onClick {
			// The title is set before the activity starts, so the licence list opens with it.
			OssLicensesMenuActivity.setActivityTitle(getString(R.string.about_app_libraries_licences))
			startActivity(Intent(binding.txtLibrariesLicences.context, OssLicensesMenuActivity::class.java))
		}

		binding.txtFontLicence.onClick {
			// The raw resource is read in full as UTF-8 text on every tap.
			val licence = resources.openRawResource(R.raw.font_licence_lato).readBytes().toString(Charsets.UTF_8)
			// If the fragment has no activity, no dialog is shown; the single OK button only
			// dismisses it.
			activity?.createContextDialog(context?.getString(R.string.about_app_font_licence), licence, true, first = Triple(getString(R.string.global_action_ok), R.drawable.ic_positive) { dialog -> dialog?.dismiss() })?.show()
		}
	}

	/**
	 * Set up all UI element observers
	 */
	private fun setupObservers() {
		// Tying the observer to viewLifecycleOwner stops updates once the view is destroyed; a
		// null name leaves the previous text unchanged.
		viewModel.developerName.observe(viewLifecycleOwner) { it?.let(::setDeveloperText) }
		// The logo is loaded once here rather than observed, with an empty completion callback.
		binding.imgDeveloperLogo.loadImage(viewModel.propertyOwnerLogo) {}
	}

	/**
	 * Show the developer's name
	 */
	private fun setDeveloperText(developerName: String) {
		binding.txtDeveloper.text = getString(R.string.about_app_developer, developerName)
	}

	/**
	 * Set up the initial views
	 */
	private fun setupViews() {
		// Animate size changes of the content
		binding.layoutContent.layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
		binding.txtVersion.text = getString(R.string.about_app_version, BuildingConfig.appVersionName, DateTimeUtils.toMediumDate(BuildingConfig.appBuildDate))
		binding.txtTermsConditions.setText(R.string.about_app_terms_conditions)
		// Underlining marks these four text views as tappable.
		for (textView in listOf(binding.txtUrl, binding.txtTermsConditions, binding.txtLibrariesLicences, binding.txtFontLicence)) {
			textView.underlineText()
		}
	}
}
