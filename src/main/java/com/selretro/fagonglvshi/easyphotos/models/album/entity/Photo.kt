/*
 * A Parcelable image record whose equality and hash use only path, so two Photo objects with the
 * same path count as one in lists and sets. writeToParcel and CREATOR must keep the same field
 * order: name, uri, path, time.
 */
package com.selretro.fagonglvshi.easyphotos.models.album.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * 相册中的一张图片：path 为文件路径，uri 为 MediaStore 地址
 */
class Photo(var name: String, var uri: Uri?, var path: String, var time: Long) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(uri, flags)
        dest.writeString(path)
        dest.writeLong(time)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is Photo && other.path == path

    override fun hashCode(): Int = path.hashCode()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            // A null name or path read back becomes an empty string, while uri may stay null.
            override fun createFromParcel(source: Parcel): Photo = Photo(
                source.readString() ?: "",
                source.readParcelable(Uri::class.java.classLoader),
                source.readString() ?: "",
                source.readLong()
            )

            override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
        }
    }
}
