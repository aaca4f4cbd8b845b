/*
 * Expands a bottom sheet dialog fully with a transparent background as soon as it is shown, and
 * one shared instance serves every dialog it is attached to.
 */
package app.note.editor

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telberia.R

internal class DialogShowListener : DialogInterface.OnShowListener {
	companion object {
		val instance = DialogShowListener()
	}
	
	/**
	 * The dialog must be a BottomSheetDialog that holds the design_bottom_sheet frame, or the
	 * casts throw.
	 */
	override fun onShow(dialog : DialogInterface?) {
		((dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).run {
			BottomSheetBehavior.from(this).run {
				// BottomSheetBehavior has no such member, so this call goes to the outer
				// FrameLayout receiver.
				setBackgroundColor(Color.TRANSPARENT)
				setState(BottomSheetBehavior.STATE_EXPANDED)
			}
		}
	}
}
