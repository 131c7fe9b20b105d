/*
 * Builds a card header row as a lambda with a ColumnScope receiver, so callers can place it
 * directly inside a Column. The row puts a logo icon, a title and subtitle block, and a trailing
 * chevron from left to right. The middle column takes the leftover width through weight, so both
 * icons keep their sizes while the texts shrink and ellipsize.
 */
package account.consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.app.R
import ui.theme.IconSets

object CardComposables {
    /**
     * The ColumnScope receiver comes from the caller's Column; inside the Row the children get
     * RowScope, which supplies weight and align.
     */
    val cardLambda: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        )
        {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it with the
            // content colour.
            Icon(
                painter = painterResource(R.drawable.koa_logo),
                contentDescription = "ac club logo",
                modifier = Modifier.padding(start = 16.dp).size(60.dp),
                tint = Color.Unspecified
            )
            // weight(1f) gives this column the width the icons leave; the 134 dp end padding is
            // taken out of that share, so on narrow rows the texts get little room and ellipsize.
            Column(modifier = Modifier.weight(1f).padding(start = 16.dp, top = 21.dp, end = 134.dp, bottom = 21.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start)
            {
                Text(
                    text = "Acme Club",
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight.W700,
                        fontSize = 20.sp,
                        color = Color.Black,
                    ),
                )
                Text("Bekijk al je voordelen",
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight.W400,
                        fontSize = 16.sp,
                        color = Color.Black,
                        lineHeight = 20.sp
                    )
                )

            }
            // align(CenterVertically) overrides the row's Top alignment for this icon only, so the
            // chevron sits at mid-height while the logo and texts stay at the top.
            Icon(
                painter = painterResource(R.drawable.chevron_right_svgrepo_com),
                contentDescription = "chevron right",
                modifier = Modifier.align(Alignment.CenterVertically).padding(end = 4.dp)
            )
        }
    }}
