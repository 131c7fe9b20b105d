package app.compose.shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The outline of the capture kit's bordered boxes: corners rounded by 8dp, as its cards. */
class OutlineShape : Shape by RoundedCornerShape(8.dp)
