package gandalf

import com.gartetra.aswgandalf.model.GandalfPageProperty

/** The page settings a component is drawn with: the page properties of the Gandalf page. */
typealias GandalfPageConfig = GandalfPageProperty
