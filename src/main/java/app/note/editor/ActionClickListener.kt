/*
 * Handles clicks for the note sheet and picks its action from the target code given at
 * construction. Code 0 collects the sheet's description, title, list type, color, tag and friends
 * into a bundle and may show a send dialog. It then writes a new document to the Firestore "notes"
 * collection and reports the result to listeners built on the sheet. Codes 1 and 3 open the color
 * and tag dialogs on the sheet, and code 2 opens the note editor with empty text.
 */
package app.note.editor

import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import app.notes.NoteAddFailedListener
import app.notes.NoteAddedListener
import app.colorpicker.ColorPickerFragment
import app.colorpicker.SendEventDialog
import app.colorpicker.TagAddDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.telberia.AppController
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ActionClickListener(private val target : Int, private val site : AddNoteSheet) : View.OnClickListener
{
	override fun onClick(v : View?)
	{
		when(target)
		{
			0 -> {
				val session = AppController.Companion.getSessionData()

				// The US locale keeps the digits and separators in ASCII whatever the device
				// locale is, so the parse below can read the string back.
				val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				val currentDate = sdf.format(Date())

				// An empty description saves nothing and clears the sheet's selections instead.
				if(site.descriptionEditView.getEditText()!!.text.length > 0) {
					val eventData = bundleOf(
						"note" to site.descriptionEditView.getEditText()!!.text.toString(),
						"uid" to session?.uid,
						"type" to site.listSpinner.getText().toString(),
						"create" to currentDate,
						"pin" to false,
						"status" to "ongoing",
						"color_name" to site.colorName,
						"color_hex" to site.colorHex
					)

					// This replaces the "status" set above: a non-empty tag wins, otherwise it
					// stays "ongoing".
					eventData.putString("status", if(site.tagValue.length > 0) site.tagValue else "ongoing")
					// The "title" key exists only when the title field has text, so
					// getString("title") below returns null otherwise.
					if(site.titleEditView.getEditText()!!.text.length > 0)
						eventData.putString("title", site.titleEditView.getEditText()!!.text.toString())

					// With friends selected, the send dialog gets the bundle, and the Firestore
					// save below still runs.
					if(site.friendList.isNotEmpty()) {
						eventData.putStringArrayList("friend_list", site.friendList)

						val eventSender = SendEventDialog(eventData)
						eventSender.show(site.requireActivity().supportFragmentManager, eventSender.tag)
					}

                    val note = eventData.getString("note")
                    val createDate = eventData.getString("create")
                    val uid = eventData.getString("uid")
                    val type = eventData.getString("type")
                    val colorHex = eventData.getString("color_hex")
                    val colorName = eventData.getString("color_name")
                    val status = eventData.getString("status")
                    val friendList = eventData.getStringArrayList("friend_list")
                    val title = eventData.getString("title")
			        // No "date" key is ever put into this bundle, so this resolves to the "create"
			        // string.
			        val inputDate = eventData.getString("date", eventData.getString("create" , ""))
                    var insertDate : Long = 0

                    val dateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
                    // If parsing fails, insertDate stays 0 and is stored as it is.
                    try {
                        val parsedDate = dateFormat.parse(inputDate)
                        // getTime gives milliseconds, and dividing by 1000 gives epoch seconds,
                        // e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
                        insertDate = parsedDate.time
                        Log.d("api_call"," -- " + insertDate)
                        // epoch seconds
                        insertDate = insertDate / 1000
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    // Absent values such as title or friend_list go in as null map entries.
                    val fields = hashMapOf("note" to note, "create" to createDate,"uid" to uid,"type" to type,"color_hash" to colorHex,"color_name" to colorName,"status" to status,"friend_list" to friendList,"title" to title,"date_epoch" to insertDate)

                    val db = FirebaseFirestore.getInstance()
                    val noteRef = db.collection("notes").document()
		            noteRef.set(fields, SetOptions.merge())
                        .addOnSuccessListener(NoteAddedListener(site))
		            .addOnFailureListener(NoteAddFailedListener(site))
			    }
				else{
					site.clearSelections()
				}
			}
			1 -> {
				//color picker dialog
				val colorPicker = ColorPickerFragment(site)
				colorPicker.show(site.parentFragmentManager, colorPicker.tag)
			}
			2 -> site.showNoteEditDialog("")
			3 -> {
				val tagPicker = TagAddDialog(site)
				tagPicker.show(site.parentFragmentManager, tagPicker.tag)
			}
		}
	}
}
