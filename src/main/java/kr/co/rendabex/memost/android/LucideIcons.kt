/*
 * Turns a stored icon name into a Compose ImageVector for drawing, or into null when the name is
 * not recognised. Each lookup tries two sources in a fixed order and takes the first one that
 * answers. The second source is a single `when` expression over exact string literals. Because it
 * is a `when` over constants and not a lookup table, it holds no mutable state, needs no setup,
 * and has no required call order. Many names share one Material icon, so a drawn icon cannot
 * always be turned back into the name it came from. For example, "cat", "dog", "rabbit", "turtle",
 * "squirrel" and "paw-print" all resolve to Pets.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.automirrored.outlined.Assignment
import androidx.compose.material.icons.automirrored.outlined.DirectionsBike
import androidx.compose.material.icons.automirrored.outlined.DirectionsWalk
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.InsertDriveFile
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.automirrored.outlined.NoteAdd
import androidx.compose.material.icons.automirrored.outlined.Notes
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.automirrored.outlined.Reply
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.automirrored.outlined.ShowChart
import androidx.compose.material.icons.automirrored.outlined.StickyNote2
import androidx.compose.material.icons.automirrored.outlined.TrendingDown
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.AcUnit
import androidx.compose.material.icons.outlined.Accessibility
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.AddPhotoAlternate
import androidx.compose.material.icons.outlined.AddReaction
import androidx.compose.material.icons.outlined.Air
import androidx.compose.material.icons.outlined.Alarm
import androidx.compose.material.icons.outlined.Album
import androidx.compose.material.icons.outlined.AllInclusive
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.Anchor
import androidx.compose.material.icons.outlined.Apartment
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.AssignmentTurnedIn
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material.icons.outlined.AttachMoney
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.AutoFixHigh
import androidx.compose.material.icons.outlined.AutoFixNormal
import androidx.compose.material.icons.outlined.BakeryDining
import androidx.compose.material.icons.outlined.Balance
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Bathtub
import androidx.compose.material.icons.outlined.BatteryFull
import androidx.compose.material.icons.outlined.BeachAccess
import androidx.compose.material.icons.outlined.Bed
import androidx.compose.material.icons.outlined.Biotech
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.Bluetooth
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.outlined.BookmarkAdded
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.Bookmarks
import androidx.compose.material.icons.outlined.BorderColor
import androidx.compose.material.icons.outlined.Brightness4
import androidx.compose.material.icons.outlined.Brush
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Cabin
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.Calculate
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.Camera
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.Casino
import androidx.compose.material.icons.outlined.Castle
import androidx.compose.material.icons.outlined.Celebration
import androidx.compose.material.icons.outlined.Chair
import androidx.compose.material.icons.outlined.ChangeHistory
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.Checkroom
import androidx.compose.material.icons.outlined.ChildCare
import androidx.compose.material.icons.outlined.Church
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Cloud
import androidx.compose.material.icons.outlined.CoPresent
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.Coffee
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material.icons.outlined.ConfirmationNumber
import androidx.compose.material.icons.outlined.Construction
import androidx.compose.material.icons.outlined.ContactPage
import androidx.compose.material.icons.outlined.ContentCut
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.Cookie
import androidx.compose.material.icons.outlined.Create
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.CropSquare
import androidx.compose.material.icons.outlined.Dangerous
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.DataArray
import androidx.compose.material.icons.outlined.DataObject
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Diamond
import androidx.compose.material.icons.outlined.DirectionsBoat
import androidx.compose.material.icons.outlined.DirectionsBus
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.DoorFront
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Drafts
import androidx.compose.material.icons.outlined.Draw
import androidx.compose.material.icons.outlined.Eco
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.Egg
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Emergency
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.EmojiPeople
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Factory
import androidx.compose.material.icons.outlined.Fastfood
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.FileCopy
import androidx.compose.material.icons.outlined.FitnessCenter
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.Flight
import androidx.compose.material.icons.outlined.FlutterDash
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material.icons.outlined.FolderShared
import androidx.compose.material.icons.outlined.FolderSpecial
import androidx.compose.material.icons.outlined.FolderZip
import androidx.compose.material.icons.outlined.Forest
import androidx.compose.material.icons.outlined.FormatListNumbered
import androidx.compose.material.icons.outlined.FormatPaint
import androidx.compose.material.icons.outlined.FormatQuote
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Fullscreen
import androidx.compose.material.icons.outlined.GridOn
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Handshake
import androidx.compose.material.icons.outlined.Handyman
import androidx.compose.material.icons.outlined.Headphones
import androidx.compose.material.icons.outlined.Hexagon
import androidx.compose.material.icons.outlined.HistoryEdu
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Hotel
import androidx.compose.material.icons.outlined.HourglassEmpty
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.outlined.Icecream
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.Inventory
import androidx.compose.material.icons.outlined.KebabDining
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material.icons.outlined.Keyboard
import androidx.compose.material.icons.outlined.Landscape
import androidx.compose.material.icons.outlined.Laptop
import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.Light
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.LocalDrink
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.LocalFlorist
import androidx.compose.material.icons.outlined.LocalGroceryStore
import androidx.compose.material.icons.outlined.LocalHospital
import androidx.compose.material.icons.outlined.LocalLibrary
import androidx.compose.material.icons.outlined.LocalPizza
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.LockOpen
import androidx.compose.material.icons.outlined.Looks
import androidx.compose.material.icons.outlined.Luggage
import androidx.compose.material.icons.outlined.LunchDining
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.MedicalServices
import androidx.compose.material.icons.outlined.Medication
import androidx.compose.material.icons.outlined.Memory
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material.icons.outlined.MilitaryTech
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.Monitor
import androidx.compose.material.icons.outlined.Mouse
import androidx.compose.material.icons.outlined.MovieCreation
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.material.icons.outlined.Navigation
import androidx.compose.material.icons.outlined.Newspaper
import androidx.compose.material.icons.outlined.NorthEast
import androidx.compose.material.icons.outlined.NotificationImportant
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.PanTool
import androidx.compose.material.icons.outlined.Park
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.Percent
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Pets
import androidx.compose.material.icons.outlined.PhoneInTalk
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Piano
import androidx.compose.material.icons.outlined.PieChart
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.Podcasts
import androidx.compose.material.icons.outlined.Power
import androidx.compose.material.icons.outlined.PowerSettingsNew
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material.icons.outlined.Psychology
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material.icons.outlined.QrCodeScanner
import androidx.compose.material.icons.outlined.RadioButtonChecked
import androidx.compose.material.icons.outlined.Radio
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.material.icons.outlined.RecordVoiceOver
import androidx.compose.material.icons.outlined.Recycling
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material.icons.outlined.Restaurant
import androidx.compose.material.icons.outlined.RocketLaunch
import androidx.compose.material.icons.outlined.Route
import androidx.compose.material.icons.outlined.Router
import androidx.compose.material.icons.outlined.RssFeed
import androidx.compose.material.icons.outlined.Sailing
import androidx.compose.material.icons.outlined.Savings
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Science
import androidx.compose.material.icons.outlined.SdStorage
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Sell
import androidx.compose.material.icons.outlined.SentimentDissatisfied
import androidx.compose.material.icons.outlined.SentimentNeutral
import androidx.compose.material.icons.outlined.SentimentSatisfied
import androidx.compose.material.icons.outlined.SentimentVeryDissatisfied
import androidx.compose.material.icons.outlined.SentimentVerySatisfied
import androidx.compose.material.icons.outlined.SetMeal
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.Signpost
import androidx.compose.material.icons.outlined.SmartToy
import androidx.compose.material.icons.outlined.Smartphone
import androidx.compose.material.icons.outlined.SoupKitchen
import androidx.compose.material.icons.outlined.Spa
import androidx.compose.material.icons.outlined.Spellcheck
import androidx.compose.material.icons.outlined.SportsBar
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.material.icons.outlined.SportsScore
import androidx.compose.material.icons.outlined.SportsVolleyball
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.material.icons.outlined.Store
import androidx.compose.material.icons.outlined.Straighten
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material.icons.outlined.Tablet
import androidx.compose.material.icons.outlined.Tag
import androidx.compose.material.icons.outlined.Terminal
import androidx.compose.material.icons.outlined.Terrain
import androidx.compose.material.icons.outlined.TextFields
import androidx.compose.material.icons.outlined.Thermostat
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material.icons.outlined.Thunderstorm
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.outlined.Title
import androidx.compose.material.icons.outlined.Toll
import androidx.compose.material.icons.outlined.TrackChanges
import androidx.compose.material.icons.outlined.Train
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.outlined.Tv
import androidx.compose.material.icons.outlined.Umbrella
import androidx.compose.material.icons.outlined.Upload
import androidx.compose.material.icons.outlined.Vaccines
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material.icons.outlined.ViewColumn
import androidx.compose.material.icons.outlined.ViewKanban
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.Voicemail
import androidx.compose.material.icons.outlined.VolunteerActivism
import androidx.compose.material.icons.outlined.VpnKey
import androidx.compose.material.icons.outlined.Warehouse
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material.icons.outlined.Watch
import androidx.compose.material.icons.outlined.WaterDrop
import androidx.compose.material.icons.outlined.WbCloudy
import androidx.compose.material.icons.outlined.WbSunny
import androidx.compose.material.icons.outlined.WbTwilight
import androidx.compose.material.icons.outlined.Weekend
import androidx.compose.material.icons.outlined.Wifi
import androidx.compose.material.icons.outlined.WineBar
import androidx.compose.material.icons.outlined.Work
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material.icons.outlined.ZoomIn
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Lucide icon resolver.
 *
 * Icons are stored as Lucide kebab-case names (`mic-vocal`, `list-checks`, …).
 * A name is first looked up in [LucideGlyphs]; when it has no glyph there, a
 * Material Outlined icon of similar meaning is used instead.
 */
object LucideIcons {

    /**
     * The result comes from `LucideGlyphs.vector(name)` whenever that call returns non-null, and
     * the private `material` branch runs only otherwise. A name that appears in both sources
     * therefore always shows the glyph, and its Material mapping never takes effect. For example,
     * if `LucideGlyphs` has no glyph for "dumbbell", the call returns null, `material` matches the
     * "dumbbell" branch, and FitnessCenter is returned. `material` compares the whole string with
     * case, so "Dumbbell" or "dumbbell " matches no branch. Such names reach `else`, and callers
     * then get null and must decide how to show a missing icon.
     */
    fun vector(name: String): ImageVector? = LucideGlyphs.vector(name) ?: material(name)

    /** Material Outlined stand-in for a Lucide name, or null when none is mapped. */
    private fun material(name: String): ImageVector? = when (name) {
        "columns-3" -> Icons.Outlined.ViewColumn
        "dumbbell" -> Icons.Outlined.FitnessCenter
        "mic-vocal" -> Icons.Outlined.RecordVoiceOver
        "notebook-pen" -> Icons.Outlined.EditNote
        "graduation-cap" -> Icons.Outlined.School
        "sparkle" -> Icons.Outlined.AutoAwesome
        "headphones" -> Icons.Outlined.Headphones
        "warehouse" -> Icons.Outlined.Warehouse
        "construction" -> Icons.Outlined.Construction
        "phone-call" -> Icons.Outlined.PhoneInTalk
        "banknote" -> Icons.Outlined.Payments
        "sunrise" -> Icons.Outlined.WbTwilight
        "clipboard-check" -> Icons.Outlined.AssignmentTurnedIn
        "highlighter" -> Icons.Outlined.BorderColor
        "check-circle" -> Icons.Outlined.CheckCircle
        "smartphone" -> Icons.Outlined.Smartphone
        "piggy-bank" -> Icons.Outlined.Savings
        "sun-moon" -> Icons.Outlined.Brightness4
        "syringe" -> Icons.Outlined.Vaccines
        "heart-pulse" -> Icons.Outlined.MonitorHeart
        "shopping-cart" -> Icons.Outlined.ShoppingCart
        "activity" -> Icons.Outlined.MonitorHeart
        "octagon" -> Icons.Outlined.Hexagon
        "landmark" -> Icons.Outlined.AccountBalance
        "clipboard" -> Icons.Outlined.ContentPaste
        "shopping-bag" -> Icons.Outlined.ShoppingBag
        "image-plus" -> Icons.Outlined.AddPhotoAlternate
        "clipboard-list" -> Icons.AutoMirrored.Outlined.Assignment
        "door-open" -> Icons.Outlined.DoorFront
        "hard-drive" -> Icons.Outlined.SdStorage
        "armchair" -> Icons.Outlined.Chair
        "list-checks" -> Icons.Outlined.Checklist
        "building" -> Icons.Outlined.Business
        "anchor" -> Icons.Outlined.Anchor
        "book-marked" -> Icons.Outlined.Bookmarks
        "binary" -> Icons.Outlined.DataArray
        "umbrella" -> Icons.Outlined.Umbrella
        "braces" -> Icons.Outlined.DataObject
        "camera" -> Icons.Outlined.PhotoCamera
        "carrot" -> Icons.Outlined.LocalGroceryStore
        "castle" -> Icons.Outlined.Castle
        "file-code" -> Icons.Outlined.DataObject
        "file-plus" -> Icons.AutoMirrored.Outlined.NoteAdd
        "file-text" -> Icons.Outlined.Description
        "cherry" -> Icons.Outlined.LocalGroceryStore
        "church" -> Icons.Outlined.Church
        "circle" -> Icons.Outlined.Circle
        "citrus" -> Icons.Outlined.LocalGroceryStore
        "coffee" -> Icons.Outlined.Coffee
        "cookie" -> Icons.Outlined.Cookie
        "dice-5" -> Icons.Outlined.Casino
        "eraser" -> Icons.Outlined.AutoFixNormal
        "flower" -> Icons.Outlined.LocalFlorist
        "list-todo" -> Icons.Outlined.Checklist
        "folder" -> Icons.Outlined.Folder
        "guitar" -> Icons.Outlined.MusicNote
        "test-tube" -> Icons.Outlined.Science
        "hammer" -> Icons.Outlined.Handyman
        "spell-check" -> Icons.Outlined.Spellcheck
        "images" -> Icons.Outlined.Collections
        "terminal" -> Icons.Outlined.Terminal
        "volleyball" -> Icons.Outlined.SportsVolleyball
        "wand-sparkles" -> Icons.Outlined.AutoFixHigh
        "kanban" -> Icons.Outlined.ViewKanban
        "calculator" -> Icons.Outlined.Calculate
        "circle-dot" -> Icons.Outlined.RadioButtonChecked
        "laptop" -> Icons.Outlined.Laptop
        "layers" -> Icons.Outlined.Layers
        "factory" -> Icons.Outlined.Factory
        "magnet" -> Icons.Outlined.Bolt
        "thermometer" -> Icons.Outlined.Thermostat
        "milestone" -> Icons.Outlined.Flag
        "alarm-clock" -> Icons.Outlined.Alarm
        "voicemail" -> Icons.Outlined.Voicemail
        "triangle-alert" -> Icons.Outlined.WarningAmber
        "pencil" -> Icons.Outlined.Edit
        "trending-up" -> Icons.AutoMirrored.Outlined.TrendingUp
        "feather" -> Icons.Outlined.HistoryEdu
        "puzzle" -> Icons.Outlined.Extension
        "lock-open" -> Icons.Outlined.LockOpen
        "file-archive" -> Icons.Outlined.FolderZip
        "rabbit" -> Icons.Outlined.Pets
        "rocket" -> Icons.Outlined.RocketLaunch
        "router" -> Icons.Outlined.Router
        "school" -> Icons.Outlined.School
        "scroll" -> Icons.AutoMirrored.Outlined.Article
        "search" -> Icons.Outlined.Search
        "server" -> Icons.Outlined.Dns
        "bell-ring" -> Icons.Outlined.NotificationsActive
        "shield" -> Icons.Outlined.Shield
        "sprout" -> Icons.Outlined.Spa
        "square" -> Icons.Outlined.CropSquare
        "sunset" -> Icons.Outlined.WbTwilight
        "swords" -> Icons.Outlined.Shield
        "message-circle" -> Icons.Outlined.ChatBubbleOutline
        "tablet" -> Icons.Outlined.Tablet
        "target" -> Icons.Outlined.TrackChanges
        "ticket" -> Icons.Outlined.ConfirmationNumber
        "trophy" -> Icons.Outlined.EmojiEvents
        "turtle" -> Icons.Outlined.Pets
        "upload" -> Icons.Outlined.Upload
        "package" -> Icons.Outlined.Inventory2
        "palette" -> Icons.Outlined.Palette
        "wallet" -> Icons.Outlined.AccountBalanceWallet
        "squirrel" -> Icons.Outlined.Pets
        "wrench" -> Icons.Outlined.Build
        "archive" -> Icons.Outlined.Archive
        "at-sign" -> Icons.Outlined.AlternateEmail
        "calendar-check" -> Icons.Outlined.EventAvailable
        "calendar-clock" -> Icons.Outlined.Event
        "heart-handshake" -> Icons.Outlined.VolunteerActivism
        "percent" -> Icons.Outlined.Percent
        "help-circle" -> Icons.AutoMirrored.Outlined.HelpOutline
        "scissors" -> Icons.Outlined.ContentCut
        "flask-conical" -> Icons.Outlined.Science
        "mountain-snow" -> Icons.Outlined.Terrain
        "building-2" -> Icons.Outlined.Apartment
        "cloud-sun" -> Icons.Outlined.WbCloudy
        "message-square" -> Icons.Outlined.ChatBubbleOutline
        "podcast" -> Icons.Outlined.Podcasts
        "popcorn" -> Icons.Outlined.Fastfood
        "cloud-rain" -> Icons.Outlined.Umbrella
        "mail-open" -> Icons.Outlined.Drafts
        "credit-card" -> Icons.Outlined.CreditCard
        "party-popper" -> Icons.Outlined.Celebration
        "asterisk" -> Icons.Outlined.Emergency
        "battery" -> Icons.Outlined.BatteryFull
        "refresh-cw" -> Icons.Outlined.Refresh
        "messages-square" -> Icons.Outlined.Forum
        "printer" -> Icons.Outlined.Print
        "hospital" -> Icons.Outlined.LocalHospital
        "accessibility" -> Icons.Outlined.Accessibility
        "calendar" -> Icons.Outlined.CalendarToday
        "mountain" -> Icons.Outlined.Landscape
        "zoom-in" -> Icons.Outlined.ZoomIn
        "file-spreadsheet" -> Icons.Outlined.TableChart
        "person-standing" -> Icons.Outlined.EmojiPeople
        "external-link" -> Icons.AutoMirrored.Outlined.OpenInNew
        "snowflake" -> Icons.Outlined.AcUnit
        "tree-pine" -> Icons.Outlined.Park
        "x" -> Icons.Outlined.Close
        "tv" -> Icons.Outlined.Tv
        "ban" -> Icons.Outlined.Block
        "bed" -> Icons.Outlined.Bed
        "bot" -> Icons.Outlined.SmartToy
        "box" -> Icons.Outlined.Inventory2
        "bug" -> Icons.Outlined.BugReport
        "bus" -> Icons.Outlined.DirectionsBus
        "car" -> Icons.Outlined.DirectionsCar
        "cat" -> Icons.Outlined.Pets
        "cpu" -> Icons.Outlined.Memory
        "dna" -> Icons.Outlined.Biotech
        "dog" -> Icons.Outlined.Pets
        "egg" -> Icons.Outlined.Egg
        "eye" -> Icons.Outlined.Visibility
        "gem" -> Icons.Outlined.Diamond
        "key" -> Icons.Outlined.Key
        "map" -> Icons.Outlined.Map
        "meh" -> Icons.Outlined.SentimentNeutral
        "mic" -> Icons.Outlined.Mic
        "pen" -> Icons.Outlined.Create
        "pin" -> Icons.Outlined.PushPin
        "rss" -> Icons.Outlined.RssFeed
        "sun" -> Icons.Outlined.WbSunny
        "tag" -> Icons.Outlined.Sell
        "zap" -> Icons.Outlined.Bolt
        "atom" -> Icons.Outlined.Science
        "baby" -> Icons.Outlined.ChildCare
        "bath" -> Icons.Outlined.Bathtub
        "beef" -> Icons.Outlined.KebabDining
        "beer" -> Icons.Outlined.SportsBar
        "bell" -> Icons.Outlined.Notifications
        "bike" -> Icons.AutoMirrored.Outlined.DirectionsBike
        "bird" -> Icons.Outlined.FlutterDash
        "book" -> Icons.Outlined.Book
        "cake" -> Icons.Outlined.Cake
        "code" -> Icons.Outlined.Code
        "disc" -> Icons.Outlined.Album
        "drum" -> Icons.Outlined.MusicNote
        "file" -> Icons.AutoMirrored.Outlined.InsertDriveFile
        "film" -> Icons.Outlined.Movie
        "fish" -> Icons.Outlined.SetMeal
        "flag" -> Icons.Outlined.Flag
        "gift" -> Icons.Outlined.CardGiftcard
        "goal" -> Icons.Outlined.SportsScore
        "hand" -> Icons.Outlined.PanTool
        "hash" -> Icons.Outlined.Tag
        "home" -> Icons.Outlined.Home
        "info" -> Icons.Outlined.Info
        "lamp" -> Icons.Outlined.Light
        "leaf" -> Icons.Outlined.Eco
        "link" -> Icons.Outlined.Link
        "list" -> Icons.AutoMirrored.Outlined.List
        "lock" -> Icons.Outlined.Lock
        "mail" -> Icons.Outlined.Email
        "milk" -> Icons.Outlined.LocalDrink
        "moon" -> Icons.Outlined.DarkMode
        "pill" -> Icons.Outlined.Medication
        "plug" -> Icons.Outlined.Power
        "plus" -> Icons.Outlined.Add
        "scan" -> Icons.Outlined.QrCodeScanner
        "send" -> Icons.AutoMirrored.Outlined.Send
        "ship" -> Icons.Outlined.DirectionsBoat
        "sofa" -> Icons.Outlined.Weekend
        "soup" -> Icons.Outlined.SoupKitchen
        "star" -> Icons.Outlined.StarOutline
        "tags" -> Icons.Outlined.Sell
        "tent" -> Icons.Outlined.Cabin
        "type" -> Icons.Outlined.TextFields
        "user" -> Icons.Outlined.Person
        "wifi" -> Icons.Outlined.Wifi
        "wind" -> Icons.Outlined.Air
        "wine" -> Icons.Outlined.WineBar
        "folder-lock" -> Icons.Outlined.FolderShared
        "folder-open" -> Icons.Outlined.FolderOpen
        "folder-plus" -> Icons.Outlined.CreateNewFolder
        "handshake" -> Icons.Outlined.Handshake
        "angry" -> Icons.Outlined.SentimentVeryDissatisfied
        "apple" -> Icons.Outlined.LocalGroceryStore
        "award" -> Icons.Outlined.WorkspacePremium
        "boxes" -> Icons.Outlined.Inventory
        "brain" -> Icons.Outlined.Psychology
        "brush" -> Icons.Outlined.Brush
        "candy" -> Icons.Outlined.Cookie
        "check" -> Icons.Outlined.Check
        "clock" -> Icons.Outlined.Schedule
        "cloud" -> Icons.Outlined.Cloud
        "coins" -> Icons.Outlined.Toll
        "crown" -> Icons.Outlined.EmojiEvents
        "earth" -> Icons.Outlined.Public
        "files" -> Icons.Outlined.FileCopy
        "flame" -> Icons.Outlined.LocalFireDepartment
        "frown" -> Icons.Outlined.SentimentDissatisfied
        "ghost" -> Icons.Outlined.SentimentNeutral
        "globe" -> Icons.Outlined.Public
        "grape" -> Icons.Outlined.LocalGroceryStore
        "heart" -> Icons.Outlined.FavoriteBorder
        "hotel" -> Icons.Outlined.Hotel
        "image" -> Icons.Outlined.Image
        "inbox" -> Icons.Outlined.Inbox
        "laugh" -> Icons.Outlined.SentimentVerySatisfied
        "medal" -> Icons.Outlined.MilitaryTech
        "minus" -> Icons.Outlined.Remove
        "mouse" -> Icons.Outlined.Mouse
        "music" -> Icons.Outlined.MusicNote
        "phone" -> Icons.Outlined.Phone
        "piano" -> Icons.Outlined.Piano
        "pizza" -> Icons.Outlined.LocalPizza
        "plane" -> Icons.Outlined.Flight
        "power" -> Icons.Outlined.PowerSettingsNew
        "quote" -> Icons.Outlined.FormatQuote
        "radio" -> Icons.Outlined.Radio
        "reply" -> Icons.AutoMirrored.Outlined.Reply
        "glasses" -> Icons.Outlined.Visibility
        "route" -> Icons.Outlined.Route
        "ruler" -> Icons.Outlined.Straighten
        "salad" -> Icons.Outlined.Restaurant
        "scale" -> Icons.Outlined.Balance
        "shell" -> Icons.Outlined.BeachAccess
        "shirt" -> Icons.Outlined.Checkroom
        "siren" -> Icons.Outlined.NotificationImportant
        "skull" -> Icons.Outlined.Dangerous
        "smile" -> Icons.Outlined.SentimentSatisfied
        "store" -> Icons.Outlined.Store
        "table" -> Icons.Outlined.TableChart
        "timer" -> Icons.Outlined.Timer
        "trash" -> Icons.Outlined.Delete
        "trees" -> Icons.Outlined.Forest
        "truck" -> Icons.Outlined.LocalShipping
        "users" -> Icons.Outlined.Group
        "video" -> Icons.Outlined.Videocam
        "watch" -> Icons.Outlined.Watch
        "library" -> Icons.Outlined.LocalLibrary
        "infinity" -> Icons.Outlined.AllInclusive
        "hand-heart" -> Icons.Outlined.VolunteerActivism
        "pen-tool" -> Icons.Outlined.Draw
        "layout-dashboard" -> Icons.Outlined.Dashboard
        "user-plus" -> Icons.Outlined.PersonAdd
        "megaphone" -> Icons.Outlined.Campaign
        "paperclip" -> Icons.Outlined.AttachFile
        "signpost" -> Icons.Outlined.Signpost
        "newspaper" -> Icons.Outlined.Newspaper
        "grid-3x3" -> Icons.Outlined.GridOn
        "train-front" -> Icons.Outlined.Train
        "maximize" -> Icons.Outlined.Fullscreen
        "cup-soda" -> Icons.Outlined.LocalDrink
        "user-check" -> Icons.Outlined.HowToReg
        "user-round" -> Icons.Outlined.AccountCircle
        "keyboard" -> Icons.Outlined.Keyboard
        "luggage" -> Icons.Outlined.Luggage
        "qr-code" -> Icons.Outlined.QrCode
        "paw-print" -> Icons.Outlined.Pets
        "utensils" -> Icons.Outlined.Restaurant
        "git-branch" -> Icons.Outlined.AccountTree
        "lightbulb" -> Icons.Outlined.Lightbulb
        "presentation" -> Icons.Outlined.CoPresent
        "file-check" -> Icons.AutoMirrored.Outlined.FactCheck
        "trending-down" -> Icons.AutoMirrored.Outlined.TrendingDown
        "file-image" -> Icons.Outlined.Image
        "arrow-right" -> Icons.AutoMirrored.Outlined.ArrowForward
        "circle-alert" -> Icons.Outlined.ErrorOutline
        "telescope" -> Icons.Outlined.Search
        "circle-check" -> Icons.Outlined.CheckCircle
        "heading" -> Icons.Outlined.Title
        "alert-circle" -> Icons.Outlined.ErrorOutline
        "paintbrush" -> Icons.Outlined.FormatPaint
        "hexagon" -> Icons.Outlined.Hexagon
        "map-pin" -> Icons.Outlined.Place
        "aperture" -> Icons.Outlined.Camera
        "history" -> Icons.Outlined.History
        "list-ordered" -> Icons.Outlined.FormatListNumbered
        "compass" -> Icons.Outlined.Explore
        "contact" -> Icons.Outlined.ContactPage
        "notepad-text" -> Icons.AutoMirrored.Outlined.Notes
        "rainbow" -> Icons.Outlined.Looks
        "sliders-horizontal" -> Icons.Outlined.Tune
        "cloud-lightning" -> Icons.Outlined.Thunderstorm
        "hourglass" -> Icons.Outlined.HourglassEmpty
        "gamepad-2" -> Icons.Outlined.SportsEsports
        "signature" -> Icons.Outlined.Draw
        "receipt" -> Icons.Outlined.Receipt
        "recycle" -> Icons.Outlined.Recycling
        "croissant" -> Icons.Outlined.BakeryDining
        "dollar-sign" -> Icons.Outlined.AttachMoney
        "key-round" -> Icons.Outlined.VpnKey
        "monitor" -> Icons.Outlined.Monitor
        "thumbs-up" -> Icons.Outlined.ThumbUp
        "clapperboard" -> Icons.Outlined.MovieCreation
        "microscope" -> Icons.Outlined.Biotech
        "download" -> Icons.Outlined.Download
        "bookmark-check" -> Icons.Outlined.BookmarkAdded
        "settings" -> Icons.Outlined.Settings
        "arrow-up-right" -> Icons.Outlined.NorthEast
        "ice-cream-cone" -> Icons.Outlined.Icecream
        "triangle" -> Icons.Outlined.ChangeHistory
        "languages" -> Icons.Outlined.Translate
        "chef-hat" -> Icons.Outlined.Restaurant
        "chart-bar" -> Icons.Outlined.BarChart
        "chart-pie" -> Icons.Outlined.PieChart
        "notebook" -> Icons.Outlined.Book
        "diamond" -> Icons.Outlined.Diamond
        "folder-kanban" -> Icons.Outlined.ViewKanban
        "stethoscope" -> Icons.Outlined.MedicalServices
        "footprints" -> Icons.AutoMirrored.Outlined.DirectionsWalk
        "chart-line" -> Icons.AutoMirrored.Outlined.ShowChart
        "briefcase" -> Icons.Outlined.Work
        "database" -> Icons.Outlined.Storage
        "sailboat" -> Icons.Outlined.Sailing
        "navigation" -> Icons.Outlined.Navigation
        "shield-check" -> Icons.Outlined.VerifiedUser
        "calendar-days" -> Icons.Outlined.CalendarMonth
        "droplet" -> Icons.Outlined.WaterDrop
        "square-check" -> Icons.Outlined.CheckBox
        "layout-grid" -> Icons.Outlined.GridView
        "bluetooth" -> Icons.Outlined.Bluetooth
        "book-open" -> Icons.AutoMirrored.Outlined.MenuBook
        "folder-heart" -> Icons.Outlined.FolderSpecial
        "sandwich" -> Icons.Outlined.LunchDining
        "badge-check" -> Icons.Outlined.Verified
        "bookmark" -> Icons.Outlined.BookmarkBorder
        "flower-2" -> Icons.Outlined.LocalFlorist
        "smile-plus" -> Icons.Outlined.AddReaction
        "share-2" -> Icons.Outlined.Share
        "sparkles" -> Icons.Outlined.AutoAwesome
        "sticky-note" -> Icons.AutoMirrored.Outlined.StickyNote2
        else -> null
    }

}
