/*
 * Holds the TokenTracker that records stop reasons for work tokens.
 */
package coordination

import workstate.TokenTracker

class Coordinator(val tracker: TokenTracker)
