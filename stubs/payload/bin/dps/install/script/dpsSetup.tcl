# Stand-in for the product's Tcl setup driver, which cannot be had.
# Usage: dpsSetup.tcl <context file> <product script>. The context file defines "init", which
# fills the array cfg with the wizard's answers; the product script then works from cfg.
source [lindex $argv 0]
init cfg
source [lindex $argv 1]
