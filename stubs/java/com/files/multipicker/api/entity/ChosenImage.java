// Stand-in for com.files.multipicker.api.entity.ChosenImage (file picker library): a picked image file.
package com.files.multipicker.api.entity;

public class ChosenImage extends ChosenFile {
}
