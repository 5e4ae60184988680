/*
 * Image picker screen: once storage permission is granted, it reads the images from MediaStore on
 * a worker thread, groups them into albums and shows the chosen album in a three-column grid. Taps
 * add photos to, or remove them from, the ordered selected list, capped by
 * EasyPhotos.Setting.count, and each cell shows its place in that order. A camera shot is written
 * to a FileProvider file, put at the front of the first album and selected. Done returns a copy of
 * the selection under EasyPhotos.RESULT_PHOTOS. albums and selected are changed only on the UI
 * thread.
 */
package com.selretro.fagonglvshi.easyphotos.ui

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.databinding.ActivityEasyPhotosBinding
import com.selretro.fagonglvshi.easyphotos.EasyPhotos
import com.selretro.fagonglvshi.easyphotos.models.album.entity.Photo

import java.io.File

/**
 * 相册：列出设备中的图片（MediaStore），按相册分组，最多选 Setting.count 张，
 * 完成后以 ArrayList<Photo> 返回（EasyPhotos.RESULT_PHOTOS）
 */
class EasyPhotosActivity : AppCompatActivity() {

    /**
     * A named group of photos. Album 0 holds all of them, and each bucket album holds the same
     * Photo objects again.
     */
    private class Album(val name: String, val photos: MutableList<Photo>)

    private lateinit var binding: ActivityEasyPhotosBinding
    private val albums = ArrayList<Album>()
    /**
     * Order is selection order. Lookups match by path through Photo.equals.
     */
    private val selected = ArrayList<Photo>()
    /**
     * Set only once the camera activity has started, and read when its result comes back.
     */
    private var cameraFile: File? = null

    private val photoAdapter = object : BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_easy_photos_photo) {
        override fun convert(holder: BaseViewHolder, item: Photo) {
            loadPhoto(item, holder.getView(R.id.ivPhoto))
            // The badge is the 1-based place in selected. The second pick shows "2" on a blue
            // circle, and an unselected photo shows a blank grey circle.
            val index = selected.indexOf(item)
            val selector = holder.getView<TextView>(R.id.tvSelector)
            selector.text = if (index >= 0) "${index + 1}" else ""
            selector.background = GradientDrawable().apply {
                setShape(GradientDrawable.OVAL)
                setColor(if (index >= 0) Color.parseColor("#4E7CF6") else Color.parseColor("#66000000"))
                setStroke(2, Color.WHITE)
            }
        }
    }

    private val albumAdapter = object : BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_easy_photos_album) {
        override fun convert(holder: BaseViewHolder, item: Album) {
            holder.setText(R.id.tvAlbumName, item.name)
                .setText(R.id.tvAlbumPhotosCount, "${item.photos.size}")
            val cover = holder.getView<ImageView>(R.id.ivAlbumCover)
            // The first photo is the newest, because the query sorts by DATE_MODIFIED DESC and
            // camera shots go in at index 0.
            if (item.photos.isEmpty()) cover.setImageDrawable(null) else loadPhoto(item.photos[0], cover)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEasyPhotosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The engine lives only in memory; after the process was restarted there is none.
        if (EasyPhotos.Setting.imageEngine == null) {
            finish()
            return
        }
        binding.tvTitle.text = "选择图片"
        binding.ivBack.setOnClickListener { finish() }
        binding.tvPreview.visibility = View.GONE
        binding.tvOriginal.visibility = View.GONE
        binding.ivSecondMenu.visibility = View.GONE
        binding.mSecondLevelMenu.visibility = View.GONE
        binding.tvPuzzle.visibility = View.GONE

        binding.rvPhotos.layoutManager = GridLayoutManager(this, 3)
        binding.rvPhotos.adapter = photoAdapter
        // The item comes from the adapter, so a tap always refers to the album that is currently
        // shown.
        photoAdapter.setOnItemClickListener { _, _, position -> toggle(photoAdapter.getItem(position)) }

        binding.rvAlbumItems.layoutManager = LinearLayoutManager(this)
        binding.rvAlbumItems.adapter = albumAdapter
        albumAdapter.setOnItemClickListener { _, _, position -> showAlbum(position) }
        binding.tvAlbumItems.setOnClickListener { toggleAlbumItems() }
        binding.ivAlbumItems.setOnClickListener { toggleAlbumItems() }
        binding.rootViewAlbumItems.setOnClickListener { binding.rootViewAlbumItems.visibility = View.GONE }

        binding.tvDone.setOnClickListener { done() }
        binding.tvClear.setOnClickListener {
            selected.clear()
            photoAdapter.notifyDataSetChanged()
            updateDone()
        }
        binding.fabCamera.setOnClickListener {
            // The manifest declares CAMERA, so the camera intent needs it granted first.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) openCamera()
            else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
        }
        binding.tvPermission.setOnClickListener {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_PERMISSION)
        }
        // Run before loading, so the button shows 0/count and starts disabled.
        updateDone()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos()
        } else {
            binding.tvPermission.text = "需要读取存储权限才能浏览相册，点击授权"
            binding.rlPermissionsView.visibility = View.VISIBLE
        }
    }

    /**
     * Storage and camera requests share one code, and only the first result is checked. Any grant
     * hides the permission view and reloads the album.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            binding.rlPermissionsView.visibility = View.GONE
            loadPhotos()
        }
    }

    private fun loadPhoto(photo: Photo, imageView: ImageView) {
        // Camera photos have a null uri, so a file Uri built from the path is used instead.
        EasyPhotos.Setting.imageEngine?.loadPhoto(this, photo.uri ?: Uri.fromFile(File(photo.path)), imageView)
    }

    /**
     * Reads the images off the main thread, newest first; the first album holds all of them.
     */
    private fun loadPhotos() {
        Thread {
            val all = ArrayList<Photo>()
            val buckets = LinkedHashMap<String, MutableList<Photo>>()
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )
            try {
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // Column indexes follow the projection order: 0 _ID, 1 DATA, 2
                        // DISPLAY_NAME, 3 DATE_MODIFIED, 4 BUCKET_DISPLAY_NAME.
                        val path = cursor.getString(1)
                        // Rows without a path are skipped, because path is what identifies a
                        // Photo.
                        if (path.isNullOrEmpty()) continue
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
                        val photo = Photo(cursor.getString(2) ?: File(path).name, uri, path, cursor.getLong(3))
                        all.add(photo)
                        // LinkedHashMap keeps buckets in the order they are first seen, which is
                        // by their newest image. A null bucket name is grouped under "其他".
                        buckets.getOrPut(cursor.getString(4) ?: "其他") { ArrayList() }.add(photo)
                    }
                }
            } catch (e: Exception) {
                // An unreadable store shows an empty album.
            }
            runOnUiThread {
                // The activity may have closed while the query ran, so the result is dropped then.
                if (isFinishing) return@runOnUiThread
                albums.clear()
                albums.add(Album("所有图片", all))
                buckets.forEach { (name, photos) -> albums.add(Album(name, photos)) }
                albumAdapter.setList(albums)
                // Each load resets the view to the all-photos album.
                showAlbum(0)
            }
        }.start()
    }

    private fun showAlbum(position: Int) {
        val album = albums[position]
        binding.tvAlbumItems.text = album.name
        photoAdapter.setList(album.photos)
        binding.rootViewAlbumItems.visibility = View.GONE
    }

    private fun toggleAlbumItems() {
        binding.rootViewAlbumItems.visibility =
            if (binding.rootViewAlbumItems.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Worked cases: a selected photo is removed, and later badges shift down by one. With count 1,
     * a new tap replaces the current pick. With count 3 and three picked, a toast shows and
     * nothing changes.
     */
    private fun toggle(photo: Photo) {
        val count = EasyPhotos.Setting.count
        when {
            selected.contains(photo) -> selected.remove(photo)
            count <= 1 -> {
                selected.clear()
                selected.add(photo)
            }
            selected.size >= count -> {
                Toast.makeText(this, "最多只能选择${count}张图片", Toast.LENGTH_SHORT).show()
                return
            }
            else -> selected.add(photo)
        }
        // Refreshes the whole grid, because removing one photo changes the badge numbers of
        // others.
        photoAdapter.notifyDataSetChanged()
        updateDone()
    }

    private fun updateDone() {
        binding.tvDone.text = "完成(${selected.size}/${EasyPhotos.Setting.count})"
        // Done is enabled only with a selection, and done() repeats the empty check.
        binding.tvDone.isEnabled = selected.isNotEmpty()
        binding.tvClear.visibility = if (selected.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun openCamera() {
        // Falls back to internal storage when external files are unavailable.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        // No camera app or no FileProvider for the authority: the album stays as it is.
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, EasyPhotos.Setting.fileProviderAuthority, file))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(intent, REQUEST_CAMERA)
            // Assigned only after the start succeeds, so a failed start keeps the earlier value.
            cameraFile = file
        } catch (e: Exception) {
            Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val file = cameraFile
        // A zero-length file means the camera wrote nothing, so it is ignored.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && file != null && file.length() > 0) {
            // Time is in seconds, matching MediaStore's DATE_MODIFIED.
            val photo = Photo(file.name, null, file.absolutePath, System.currentTimeMillis() / 1000)
            // The album list is still empty when no load has finished, for example without storage
            // permission.
            if (albums.isEmpty()) albums.add(Album("所有图片", ArrayList()))
            albums[0].photos.add(0, photo)
            if (EasyPhotos.Setting.count <= 1) selected.clear()
            // At the limit, the shot joins the album but is not selected.
            if (selected.size < EasyPhotos.Setting.count) selected.add(photo)
            // In single-pick mode the new shot is returned at once.
            if (EasyPhotos.Setting.count <= 1) {
                done()
                return
            }
            // Album 0 is the list that was just changed, so showing it again refreshes the grid.
            showAlbum(0)
            updateDone()
        }
    }

    private fun done() {
        if (selected.isEmpty()) return
        val intent = Intent()
        // A copy is sent, so later changes to selected do not reach the result.
        intent.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, ArrayList(selected))
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        private const val REQUEST_PERMISSION = 11
        private const val REQUEST_CAMERA = 12
    }
}
